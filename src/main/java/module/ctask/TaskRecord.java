/*
 * One execution record of a task: begin and end times, each also stored as a formatted string when
 * set, the duration in milliseconds and seconds, and flags for a slow or failed run. Task.run
 * fills it in the order begin, end, then duration.
 */
package module.ctask;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskRecord {

	/**
	 * SimpleDateFormat is not thread-safe, so each record keeps its own instance.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

	private Date timeBegin;
	private String timeBeginStr;

	private Date timeEnd;
	private String timeEndStr;

	private long duration;
	private double durationSeconds;

	private boolean durationWarning = false;
	/**
	 * Defaults to true; Task.run sets it to false only when the job throws.
	 */
	private boolean successed = true;

	public Date getTimeBegin() {
		return timeBegin;
	}

	public void setTimeBegin(Date timeBegin) {
		this.timeBegin = timeBegin;
		this.timeBeginStr = sdf.format(timeBegin);
	}

	public String getTimeBeginStr() {
		return timeBeginStr;
	}

	public Date getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(Date timeEnd) {
		this.timeEnd = timeEnd;
		this.timeEndStr = sdf.format(timeEnd);
	}

	public String getTimeEndStr() {
		return timeEndStr;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
		// Seconds are derived here, for example 1234 ms gives 1.234.
		this.durationSeconds = duration / 1000.0;
	}

	public double getDurationSeconds() {
		return durationSeconds;
	}

	public boolean isDurationWarning() {
		return durationWarning;
	}

	public void setDurationWarning(boolean durationWarning) {
		this.durationWarning = durationWarning;
	}

	public boolean isSuccessed() {
		return successed;
	}

	public void setSuccessed(boolean successed) {
		this.successed = successed;
	}
	
}
