/*
 * Snapshot of a task's ID, name and schedule settings, built by Task.getInfo; warning is in
 * seconds. It is Serializable so it can be returned as a plain value.
 */
package module.ctask;

import java.io.Serializable;

/**
 * 封装任务信息类
 */
public class TaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String cron;
	private Long fixedDelay;
	private int warning = -1;

	public TaskInfo(Integer id, String name, String cron, Long fixedDelay, int warning) {
		this.id = id;
		this.name = name;
		this.cron = cron;
		this.fixedDelay = fixedDelay;
		this.warning = warning;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCron() {
		return cron;
	}

	public Long getFixedDelay() {
		return fixedDelay;
	}

	public int getWarning() {
		return warning;
	}

}
