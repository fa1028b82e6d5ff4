/*
 * Example Job whose doJob writes one info-level line through Commons Logging each time it is
 * called.
 */
package module.ctask.example;

import module.ctask.Job;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 示例任务执行方法，输出一行日志
 */
public class LogJob implements Job {

	private static final Log log = LogFactory.getLog(LogJob.class);

	public void doJob() {
		log.info("LogJob 执行");
	}

}
