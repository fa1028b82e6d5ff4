/*
 * Wraps one Job as a Runnable that the scheduler fires, and records each run's begin, end,
 * duration and success into a bounded history. Each duration is logged against a warning threshold
 * in seconds. The service reads cron and fixedDelay to choose a trigger and sets enabled and
 * goingToTunOnce; run() clears goingToTunOnce when a run finishes. getInfo and getStatus copy
 * fields into snapshot objects so callers get values from one moment.
 */
package module.ctask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 封装任务类
 */
public class Task implements Runnable {

	private static final Log log = LogFactory.getLog(Task.class);

	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

	private int id;
	private String name;
	private Job job;
	private String cron;
	private Long fixedDelay;
	private int warning = 0;
	/**
	 * Maximum number of TaskRecord entries kept in taskRecords; when the limit is reached the
	 * oldest entry is dropped first.
	 */
	private int records = 10;

	private boolean enabled = false;

	private boolean running = false;

	// 是否计划手动执行
	private boolean goingToTunOnce = false;

	/**
	 * Copy-on-write list, so readers such as the controller returning it can iterate while run()
	 * appends and removes.
	 */
	List<TaskRecord> taskRecords = new CopyOnWriteArrayList<TaskRecord>();

	public void run() {

		TaskRecord record = new TaskRecord();
		record.setTimeBegin(new Date());
		this.running = true;
		try {
			job.doJob();
		} catch (Throwable e) {
			record.setSuccessed(false);
			log.error(name + " error", e);
			// 异常不往上抛，防止中断定时
		} finally {
			this.running = false;
			// Clearing the flag after the run lets a manual run be requested again and lets
			// enableTask accept the task.
			if (this.goingToTunOnce) {
				this.goingToTunOnce = false;
			}
			record.setTimeEnd(new Date());
			doStatistics(record);

			// Keeps the list at most records long: with records = 10 and 10 stored, index 0 (the
			// oldest) is removed before the eleventh is added.
			if (taskRecords.size() >= records) {
				taskRecords.remove(0);
			}
			taskRecords.add(record);
		}

	}

	/**
	 * 获取任务信息
	 * 
	 * @return
	 */
	public TaskInfo getInfo() {
		return new TaskInfo(this.id, this.name, this.cron, this.fixedDelay, this.warning);
	}

	/**
	 * 获取任务状态
	 * 
	 * @return
	 */
	public TaskStatus getStatus() {
		return new TaskStatus(this.id, this.running, this.enabled, this.goingToTunOnce);
	}

	/**
	 * 统计，输出超过最大时限的任务
	 * 
	 * @param record
	 *            任务执行记录
	 */
	private void doStatistics(TaskRecord record) {
		long duration = record.getTimeEnd().getTime() - record.getTimeBegin().getTime();
		record.setDuration(duration);
		String str = name + "（" + record.getDurationSeconds() + "秒，" + warning + "秒，" + sdf.format(record.getTimeBegin()) + "）";
		// A warning of 0 or less turns the check off. For example, warning = 5 and a duration of
		// 5200 ms gives 5200 > 5000, so the record is flagged and logged at warn level.
		if (warning > 0 && duration > warning * 1000) {
			record.setDurationWarning(true);
			log.warn(str);
		} else {
			log.info(str);
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Job getJob() {
		return job;
	}

	public void setJob(Job job) {
		this.job = job;
	}

	public String getCron() {
		return cron;
	}

	public void setCron(String cron) {
		this.cron = cron;
	}

	public Long getFixedDelay() {
		return fixedDelay;
	}

	public void setFixedDelay(Long fixedDelay) {
		this.fixedDelay = fixedDelay;
	}

	public int getWarning() {
		return warning;
	}

	public void setWarning(int warning) {
		this.warning = warning;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isGoingToTunOnce() {
		return goingToTunOnce;
	}

	public synchronized void setGoingToTunOnce(boolean goingToTunOnce) {
		this.goingToTunOnce = goingToTunOnce;
	}

	public List<TaskRecord> getTaskRecords() {
		return taskRecords;
	}

}
