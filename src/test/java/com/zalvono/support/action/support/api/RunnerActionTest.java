/*
 * Tests RunnerAction by building it through a child injector that binds a hand-made HTTPRequest,
 * setting the job class name and checking the result code that post returns. Job copies its
 * forceRun flag into a static field so the test can see whether, and how, the action ran it, and
 * FailingJob throws to exercise error reporting.
 */
package com.zalvono.support.action.support.api;

import com.google.inject.Guice;
import com.zalvono.support.service.guice.SupportModule;
import io.fusionauth.http.server.HTTPRequest;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class RunnerActionTest {
  static final String JOB = Job.class.getName();

  /**
   * Static so the test can read it without a reference to the Job instance that ran; it stays
   * false until a Job runs with forceRun set.
   */
  static boolean ranWithForceRun;

  public static class Job implements Runnable {
    public boolean forceRun;

    public void run() {
      ranWithForceRun = forceRun;
    }
  }

  public static class FailingJob implements Runnable {
    public void run() {
      throw new IllegalStateException("broken");
    }
  }

  private RunnerAction post(Map<String, List<String>> headers, String ipAddress, String name, String result) {
    HTTPRequest request = new HTTPRequest(headers, ipAddress);
    RunnerAction action = Guice.createInjector(new SupportModule())
                               .createChildInjector(binder -> binder.bind(HTTPRequest.class).toInstance(request))
                               .getInstance(RunnerAction.class);
    action.name = name;
    assertEquals(result, action.post());
    return action;
  }

  @Test
  public void runsForLoopbackCallerOnly() {
    // A loopback peer is refused while an X-Forwarded-For header is present, and a non-loopback
    // peer is refused as well; neither may run the job.
    post(Map.of("X-Forwarded-For", List.of("127.0.0.1")), "127.0.0.1", JOB, "unauthorized");
    post(Map.of(), "203.0.113.7", JOB, "unauthorized");
    assertFalse(ranWithForceRun);
    post(Map.of(), "127.0.0.1", JOB, "success");
    // True here means the action set forceRun on the job before running it.
    assertTrue(ranWithForceRun);
  }

  @Test
  public void reportsErrors() {
    // ::1 is the IPv6 loopback address, so each of these calls passes the caller check and reaches
    // validation.
    assertEquals("[missing]name", post(Map.of(), "::1", null, "error").errors.fieldErrors.get("name").get(0).code());
    assertEquals(1, post(Map.of(), "::1", "NoSuchJob", "error").errors.generalErrors.size());
    String failing = FailingJob.class.getName();
    assertEquals("An error occurred. broken", post(Map.of(), "::1", failing, "error").errors.generalErrors.get(0).message());
  }
}
