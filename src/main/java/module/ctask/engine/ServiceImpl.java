/*
 * Abstract base that gives subclasses the TaskService in the field taskManager.
 */
package module.ctask.engine;

import module.ctask.TaskService;

public abstract class ServiceImpl {

	protected TaskService taskManager;
	
	public ServiceImpl(TaskService taskManager) {
		this.taskManager = taskManager;
	}
	
}
