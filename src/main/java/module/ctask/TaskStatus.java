/*
 * Serializable snapshot of a task's running, enabled and pending-manual-run flags, taken by
 * Task.getStatus so callers see values from one moment rather than live fields.
 */
package module.ctask;

import java.io.Serializable;

/**
 * 封装任务状态类
 */
public class TaskStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private boolean running = false;
	private boolean enabled = false;
	private boolean goingToTunOnce = false;

	public TaskStatus(Integer id, boolean running, boolean enabled, boolean goingToTunOnce) {
		this.id = id;
		this.running = running;
		this.enabled = enabled;
		this.goingToTunOnce = goingToTunOnce;
	}

	public Integer getId() {
		return id;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isGoingToTunOnce() {
		return goingToTunOnce;
	}

}
