/*
 * Loads the ctask servlet context from the webapp XML and calls the controller's endpoints under
 * /module/ctask through MockMvc. GET endpoints return JSON arrays, read as lists of maps. PUT
 * enableTask, PUT disableTask and POST taskRunOnce change state and must answer 200. The test
 * depends on that XML defining two tasks, both enabled at startup: the first on a cron firing
 * every ten seconds, the second on a fixed delay of 30.
 */
package module.ctask.spring.mvc;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;
import java.util.Map;

import module.ctask.TaskServiceImplTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.ObjectMapper;

@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration("file:src/main/webapp/WEB-INF/ctask-servlet.xml")
public class CTaskControllerTest {

	@Autowired
	WebApplicationContext context;

	/**
	 * Assigned at the start of the test method; json and send both use it, so they only work after
	 * that line.
	 */
	private MockMvc mvc;

	/**
	 * Requires status 200, then Jackson parses the body into a raw List of maps keyed by JSON
	 * property names. Small JSON numbers come back as Integer, which is why fixedDelay compares
	 * equal to the int 30.
	 */
	private List<Map<String, Object>> json(String path) throws Exception {
		String body = mvc.perform(get("/module/ctask/" + path)).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		return new ObjectMapper().readValue(body, List.class);
	}

	private void send(RequestBuilder request) throws Exception {
		mvc.perform(request).andExpect(status().isOk());
	}

	@Test
	public void endpointsListControlAndRunTasks() throws Exception {
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
		List<Map<String, Object>> infos = json("taskInfos");
		assertEquals(2, infos.size());
		assertEquals("*/10 * * * * *", infos.get(0).get("cron"));
		assertEquals(30, infos.get(1).get("fixedDelay"));
		// The test treats taskStatus as ordered like taskInfos, so index 0 is task id 1.
		assertEquals(true, json("taskStatus").get(0).get("enabled"));
		assertEquals(true, json("taskStatus").get(1).get("enabled"));

		send(put("/module/ctask/disableTask?id=1"));
		assertEquals(false, json("taskStatus").get(0).get("enabled"));
		// The cron may already have fired before disabling, so the test counts existing records
		// and waits for exactly one more, not for a fixed total.
		int runs = json("taskRecords?id=1").size();
		send(post("/module/ctask/taskRunOnce?id=1"));
		// Checked right after the POST, before the roughly one-second delay that precedes a
		// one-off run has passed.
		assertEquals(true, json("taskStatus").get(0).get("goingToTunOnce"));
		TaskServiceImplTest.await(() -> json("taskRecords?id=1").size() == runs + 1);

		// Re-enabled only after the one-off run finished, since an enable sent while a run is
		// pending is ignored, as TaskServiceImplTest shows.
		send(put("/module/ctask/enableTask?id=1"));
		assertEquals(true, json("taskStatus").get(0).get("enabled"));
	}

}
