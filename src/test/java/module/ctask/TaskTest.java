/*
 * Calls Task.run directly, with no scheduler, on tasks built by TaskServiceImplTest.task with
 * neither cron nor delay. It checks that a throwing job is caught and recorded as failed, that a
 * run over the warning threshold is flagged, and that only the ten newest records are kept.
 */
package module.ctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TaskTest {

	@Test
	public void failedJobIsRecordedAndNotThrown() {
		Task task = TaskServiceImplTest.task(null, null);
		task.setJob(() -> {
			throw new IllegalStateException("boom");
		});
		task.run();
		TaskRecord record = task.getTaskRecords().get(0);
		assertFalse(record.isSuccessed());
		assertFalse(record.isDurationWarning());
		assertFalse(task.isRunning());
	}

	@Test
	public void runLongerThanWarningIsFlagged() {
		Task task = TaskServiceImplTest.task(null, null);
		// A 1100 ms sleep exceeds a warning of 1 with margin, so the flag is set while the run
		// still counts as successful.
		task.setWarning(1);
		task.setJob(() -> {
			try {
				Thread.sleep(1100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		task.run();
		assertTrue(task.getTaskRecords().get(0).isDurationWarning());
		assertTrue(task.getTaskRecords().get(0).isSuccessed());
	}

	@Test
	public void onlyLastTenRecordsAreKept() {
		Task task = TaskServiceImplTest.task(null, null);
		for (int i = 0; i < 3; i++) {
			task.run();
		}
		TaskRecord third = task.getTaskRecords().get(2);
		for (int i = 0; i < 9; i++) {
			task.run();
		}
		assertEquals(10, task.getTaskRecords().size());
		// 3 + 9 = 12 runs with ten kept drops the two oldest, so the third record is now first:
		// records are appended at the end and trimmed from the front.
		assertSame(third, task.getTaskRecords().get(0));
	}

}
