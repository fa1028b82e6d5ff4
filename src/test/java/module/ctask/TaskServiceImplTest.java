/*
 * Exercises TaskServiceImpl through the TaskService interface. It checks that enabling schedules a
 * task by fixed delay or by cron, that disabling stops further runs, and that a one-off run fires
 * later without enabling the task. Tasks are addressed by ids matching their 1-based list order.
 * Calls on id 4, beyond the three tasks, are expected not to throw. The static await and task
 * helpers are also used by the other ctask tests.
 */
package module.ctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;

public class TaskServiceImplTest {

	/**
	 * 轮询等待条件成立，最多5秒
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		// If the deadline passes, the loop simply exits; the final assertion is what makes the
		// test fail.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/**
	 * A task with both cron and fixedDelay null is expected to stay disabled after enableTask, as
	 * the first test asserts.
	 */
	static Task task(String cron, Long fixedDelay) {
		Task task = new Task();
		task.setName("test");
		task.setCron(cron);
		task.setFixedDelay(fixedDelay);
		task.setJob(() -> {
		});
		return task;
	}

	@Test
	public void enableSchedulesByFixedDelayOrCronAndDisableStops() throws Exception {
		// The cron has six fields, all wildcards, so it fires far more often than the 1300 ms
		// quiet period checked below.
		Task delayed = task(null, 1L), cron = task("* * * * * *", null), neither = task(null, null);
		TaskService service = new TaskServiceImpl(Arrays.asList(delayed, cron, neither));
		for (int id = 1; id <= 4; id++) {
			service.enableTask(id);
		}
		assertTrue(delayed.isEnabled());
		assertTrue(cron.isEnabled());
		assertFalse(neither.isEnabled());
		// Two delayed runs show the delay repeats rather than firing once.
		await(() -> delayed.getTaskRecords().size() >= 2 && cron.getTaskRecords().size() >= 1);

		service.disableTask(1);
		service.disableTask(2);
		service.disableTask(4);
		// neither was never scheduled, and id 4 matches no task, so this run-once must add no
		// record anywhere.
		service.taskRunOnce(4);
		assertFalse(delayed.isEnabled());
		assertFalse(cron.isEnabled());
		// The total is snapshotted after disabling; it must stay unchanged across the 1300 ms
		// sleep, which would catch any schedule left alive.
		int runs = delayed.getTaskRecords().size() + cron.getTaskRecords().size();
		Thread.sleep(1300);
		assertEquals(runs, delayed.getTaskRecords().size() + cron.getTaskRecords().size());
		assertTrue(neither.getTaskRecords().isEmpty());
	}

	@Test
	public void runOnceRunsDisabledTaskOnceAfterASecond() throws Exception {
		Task disabled = task(null, 60L), enabled = task(null, 60L);
		TaskService service = new TaskServiceImpl(Arrays.asList(disabled, enabled));
		service.enableTask(2);
		long start = System.currentTimeMillis();
		service.taskRunOnce(1);
		service.taskRunOnce(2);
		// Because a one-off run is pending, this enable is expected to be ignored, as the asserts
		// below show; taskRunOnce on the already-enabled task 2 is expected not to mark it.
		service.enableTask(1);
		assertTrue(disabled.isGoingToTunOnce());
		assertFalse(disabled.isEnabled());
		assertFalse(enabled.isGoingToTunOnce());

		await(() -> disabled.getTaskRecords().size() == 1);
		// 900 ms rather than 1000 leaves a 100 ms margin for timer skew on the roughly one-second
		// delay before a one-off run.
		assertTrue(disabled.getTaskRecords().get(0).getTimeBegin().getTime() - start >= 900);
		assertFalse(disabled.isGoingToTunOnce());
		assertFalse(disabled.isEnabled());
	}

}
