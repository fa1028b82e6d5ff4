package module.ctask;

/**
 * 任务执行方法接口
 */
public interface Job {

	/**
	 * 执行方法
	 */
	public void doJob();

}
