/*
 * Entry point that exposes the task service and starts up or shuts down all tasks.
 */
package module.ctask.engine;

import module.ctask.TaskService;

public interface ProcessEngine {
	
	public TaskService getTaskService();

	public void startup();

	public void shutdown();
	
}
