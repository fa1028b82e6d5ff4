/*
 * Starts or stops every task through the TaskService: startup enables each task by ID, which
 * schedules it, and shutdown disables each one, cancelling its schedule. The service skips tasks
 * already in the target state.
 */
package module.ctask.engine;

import module.ctask.Task;
import module.ctask.TaskService;

public class ProcessEngineImpl implements ProcessEngine {

	private TaskService taskService;

	public ProcessEngineImpl(TaskService taskService) {
		this.taskService = taskService;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public void startup() {
		for (Task task : taskService.getTasks()) {
			taskService.enableTask(task.getId());
		}
	}

	public void shutdown() {
		for (Task task : taskService.getTasks()) {
			taskService.disableTask(task.getId());
		}
	}

}
