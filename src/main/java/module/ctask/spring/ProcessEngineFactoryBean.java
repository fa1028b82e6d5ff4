/*
 * Spring factory bean that builds the task service and engine from the injected task list and
 * exposes the engine as a singleton bean. Building and startup both happen in afterPropertiesSet,
 * so tasks begin scheduling when the container initializes this bean. destroy cancels the
 * schedules, then shuts the pool down.
 */
package module.ctask.spring;

import java.util.ArrayList;
import java.util.List;

import module.ctask.Task;
import module.ctask.TaskServiceImpl;
import module.ctask.engine.ProcessEngine;
import module.ctask.engine.ProcessEngineImpl;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

public class ProcessEngineFactoryBean implements FactoryBean<ProcessEngine>, InitializingBean, DisposableBean {

	/**
	 * Empty by default, which still yields a service with no tasks and a pool of 10 threads.
	 */
	private List<Task> tasks = new ArrayList<Task>();
	
	private TaskServiceImpl taskService;
	
	private ProcessEngine processEngine;
	
	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
	}

	public ProcessEngine getObject() throws Exception {
		return this.processEngine;
	}

	public Class<?> getObjectType() {
		return ProcessEngine.class;
	}

	public boolean isSingleton() {
		return true;
	}

	public void afterPropertiesSet() throws Exception {
		this.taskService = new TaskServiceImpl(this.tasks);
		this.processEngine =  new ProcessEngineImpl(this.taskService);
		this.processEngine.startup();
	}

	public void destroy() throws Exception {
		if (this.processEngine != null) {
			// Disabling first cancels future runs; the pool shutdown then waits for running tasks,
			// because the service set waitForTasksToCompleteOnShutdown.
			this.processEngine.shutdown();
			this.taskService.shutdown();
		}
	}

}
