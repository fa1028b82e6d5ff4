/*
 * Drives ProcessEngineFactoryBean through its lifecycle by hand: setTasks, afterPropertiesSet,
 * getObject, then destroy. Startup is expected to number the tasks 1 and 2 in list order, register
 * them with the engine's task service, and enable them. destroy is expected to disable both tasks
 * and let the worker thread end.
 */
package module.ctask.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import module.ctask.Task;
import module.ctask.TaskServiceImplTest;
import module.ctask.engine.ProcessEngine;

import org.junit.Test;

public class ProcessEngineFactoryBeanTest {

	@Test
	public void startupNumbersAndEnablesTasksAndDestroyDisablesThemAndStopsThreads() throws Exception {
		Task first = new Task(), second = new Task();
		first.setFixedDelay(60L);
		// With a cron set to fire only at midnight, second never runs during the test, so only
		// first's job writes worker.
		second.setCron("0 0 0 * * *");
		AtomicReference<Thread> worker = new AtomicReference<Thread>();
		first.setJob(() -> worker.set(Thread.currentThread()));
		ProcessEngineFactoryBean factory = new ProcessEngineFactoryBean();
		factory.setTasks(Arrays.asList(first, second));
		factory.afterPropertiesSet();
		ProcessEngine engine = factory.getObject();

		assertEquals(1, first.getId());
		assertEquals(2, second.getId());
		assertSame(second, engine.getTaskService().getTask(2));
		assertTrue(first.isEnabled());
		assertTrue(second.isEnabled());
		// first runs within five seconds despite its delay of 60, so a fixed-delay task is
		// expected to run promptly once enabled; the captured thread is then checked after
		// destroy.
		TaskServiceImplTest.await(() -> worker.get() != null);

		factory.destroy();
		assertFalse(first.isEnabled());
		assertFalse(second.isEnabled());
		// Waiting for this thread to die shows that destroy stops the scheduler's threads, not
		// only the tasks' enabled flags.
		TaskServiceImplTest.await(() -> !worker.get().isAlive());
	}

}
