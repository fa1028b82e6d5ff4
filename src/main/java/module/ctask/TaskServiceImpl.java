/*
 * Holds the tasks by ID and drives them on one Spring ThreadPoolTaskScheduler. Enabling schedules
 * a task by fixed delay or cron and keeps its ScheduledFuture; disabling cancels that future;
 * run-once schedules a single execution one second ahead. The three state-changing methods are
 * synchronized, so each flag check and map update happens as one step. shutdown stops the pool.
 */
package module.ctask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;

public class TaskServiceImpl implements TaskService {

	private Map<Integer, Task> taskMap = new HashMap<Integer, Task>();

	private Map<Integer, ScheduledFuture<?>> scheduledFutures = new HashMap<Integer, ScheduledFuture<?>>();

	private ThreadPoolTaskScheduler scheduler;

	/**
	 * IDs are assigned from 1 in list order, overwriting any ID already set on the tasks.
	 */
	public TaskServiceImpl(List<Task> tasks) {

		int index = 1;
		for (Task task : tasks) {
			task.setId(index++);
			taskMap.put(task.getId(), task);
		}

		ThreadPoolTaskScheduler threadPoolTaskScheduler = new ThreadPoolTaskScheduler();
		// Pool size is half the task count, clamped to 10..50: 30 tasks gives 15, 8 tasks gives 4
		// raised to 10, 140 tasks gives 50.
		int poolSize = tasks.size() / 2;  // 计算池大小，最大50
		if (poolSize <= 10) {
			poolSize = 10; // 池最小为10
		} else if (poolSize >= 50) {
			poolSize = 50;
		}
		threadPoolTaskScheduler.setPoolSize(poolSize);
		threadPoolTaskScheduler.setWaitForTasksToCompleteOnShutdown(true);
		threadPoolTaskScheduler.initialize();
		this.scheduler = threadPoolTaskScheduler;
	}

	public List<Task> getTasks() {
		List<Task> tasks = new ArrayList<Task>();
		for (Task task : this.taskMap.values()) {
			tasks.add(task);
		}
		return tasks;
	}

	public Task getTask(int id) {
		return this.taskMap.get(id);
	}

	/**
	 * 关闭调度线程池
	 */
	public void shutdown() {
		this.scheduler.shutdown();
	}

	public synchronized void enableTask(int id) {

		Task task = this.taskMap.get(id);
		if (task != null && !task.isEnabled() && !task.isGoingToTunOnce()) {

			ScheduledFuture<?> future = null;
			// fixedDelay is in seconds and converted to milliseconds; it takes precedence when
			// both it and cron are set. A task with neither gets no future and stays disabled.
			if (task.getFixedDelay() != null) {
				future = this.scheduler.scheduleWithFixedDelay(task, task.getFixedDelay() * 1000);
			} else if (task.getCron() != null && !"".equals(task.getCron())) {
				future = this.scheduler.schedule(task, new CronTrigger(task.getCron()));
			}

			if (future != null) {
				this.scheduledFutures.put(id, future);
				task.setEnabled(true);
			}

		}

	}

	public synchronized void disableTask(int id) {

		Task task = this.taskMap.get(id);
		if (task != null && task.isEnabled()) {
			ScheduledFuture<?> future = this.scheduledFutures.get(id);
			// Passing false lets a run already in progress finish instead of interrupting it.
			future.cancel(false);
			this.scheduledFutures.remove(id);
			task.setEnabled(false);
		}

	}

	public synchronized void taskRunOnce(int id) {

		Task task = this.taskMap.get(id);
		// Only disabled, idle tasks with no pending manual run qualify. The returned future is not
		// stored; Task.run clears the flag afterwards.
		if (task != null && !task.isEnabled() && !task.isRunning() && !task.isGoingToTunOnce()) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.SECOND, 1);
			task.setGoingToTunOnce(true);
			this.scheduler.schedule(task, c.getTime());
		}

	}

}
