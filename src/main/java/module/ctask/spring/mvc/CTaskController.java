/*
 * JSON endpoints under module/ctask: list task settings and live status, enable, disable or run a
 * task once by ID, and read a task's recent execution records. Each call delegates to the
 * TaskService. Enable, disable and run-once do nothing for an unknown ID, while taskRecords
 * answers 404.
 */
package module.ctask.spring.mvc;

import java.util.ArrayList;
import java.util.List;

import module.ctask.Task;
import module.ctask.TaskInfo;
import module.ctask.TaskRecord;
import module.ctask.TaskService;
import module.ctask.TaskStatus;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ResponseStatusException;

@Controller
@RequestMapping("module/ctask")
public class CTaskController {

	/**
	 * Optional injection: the controller is still created when no TaskService bean exists.
	 */
	@Autowired(required = false)
	TaskService taskService;

	@ResponseBody
	@RequestMapping(value = "taskInfos", method = RequestMethod.GET)
	List<TaskInfo> getTaskInfos() {
		List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
		// Builds fresh snapshot objects on each request instead of returning the Task objects
		// themselves.
		for (Task task : taskService.getTasks()) {
			taskInfos.add(task.getInfo());
		}
		return taskInfos;
	}

	@ResponseBody
	@RequestMapping(value = "taskStatus", method = RequestMethod.GET)
	List<TaskStatus> getTaskStatus() {
		List<TaskStatus> taskStatusList = new ArrayList<TaskStatus>();
		for (Task task : taskService.getTasks()) {
			taskStatusList.add(task.getStatus());
		}
		return taskStatusList;
	}

	@ResponseBody
	@RequestMapping(value = "disableTask", method = RequestMethod.PUT)
	void stopTask(@RequestParam int id) {
		taskService.disableTask(id);
	}

	@ResponseBody
	@RequestMapping(value = "enableTask", method = RequestMethod.PUT)
	void startTask(@RequestParam int id) {
		taskService.enableTask(id);
	}

	@ResponseBody
	@RequestMapping(value = "taskRunOnce", method = RequestMethod.POST)
	void taskRunOnce(@RequestParam int id) {
		taskService.taskRunOnce(id);
	}

	@ResponseBody
	@RequestMapping(value = "taskRecords", method = RequestMethod.GET)
	List<TaskRecord> getTaskRecords(@RequestParam int id) {
		// getTask returns null for an ID not in the map, which becomes HTTP 404 here.
		Task task = taskService.getTask(id);
		if (task == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		// Returns the task's live copy-on-write list, which holds up to the task's records limit,
		// newest last.
		return task.getTaskRecords();
	}

}
