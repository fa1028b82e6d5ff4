package module.ctask;

import java.util.List;

/**
 * 任务管理接口
 */
public interface TaskService {

	/**
	 * 查询任务列表
	 * 
	 * @return 任务信息列表
	 */
	public List<Task> getTasks();

	/**
	 * 查询任务
	 * 
	 * @param id
	 *            任务ID
	 * @return 任务
	 */
	public Task getTask(int id);

	/**
	 * 启动任务
	 * 
	 * @param id
	 *            任务ID
	 */
	public void enableTask(int id);

	/**
	 * 停止任务
	 * 
	 * @param id
	 *            任务ID
	 */
	public void disableTask(int id);

	/**
	 * 手动执行任务
	 * 
	 * @param id
	 *            任务ID
	 */
	public void taskRunOnce(int id);

}
