/*
 * Handles an authenticated API POST that loads the class given by the name parameter, builds it
 * through the Guice injector and runs it as a Runnable. post checks first that the request came
 * straight from a loopback address, then resolves the class, then builds the instance, then runs
 * it. Problems are collected in the shared errors object, and the "error" result renders them as
 * JSON with status 400.
 */
package com.zalvono.support.action.support.api;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.zalvono.error.Errors;

import io.fusionauth.http.server.HTTPRequest;

import java.lang.reflect.Field;
import java.net.InetAddress;

import org.primeframework.mvc.action.annotation.Action;
import org.primeframework.mvc.action.result.annotation.JSON;
import org.primeframework.mvc.action.result.annotation.Status;
import org.primeframework.mvc.content.json.annotation.JSONResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Result codes map to HTTP statuses below; "unauthorized" is sent as 401, the same status as
 * "unauthenticated".
 */
@Action(requiresAuthentication = true, scheme = "api")
@JSON(status = 400, code = "error")
@Status.List({
    @Status(code = "success", status = 200),
    @Status(code = "unauthenticated", status = 401),
    @Status(code = "unauthorized", status = 401),
    @Status(code = "not-allowed", status = 405),
    @Status(code = "not-implemented", status = 501)
})
public class RunnerAction {
  private static final Logger logger = LoggerFactory.getLogger(RunnerAction.class);

  private final Injector injector;

  private final HTTPRequest request;

  @JSONResponse
  public Errors errors = new Errors();

  // Required parameters
  public String name;

  @Inject
  public RunnerAction(Injector injector, HTTPRequest request) {
    this.injector = injector;
    this.request = request;
  }

  public String post() {
    // Refuses any request carrying X-Forwarded-For, even when the relaying peer is local, and any
    // peer whose raw address is not loopback; an unparseable address also counts as not loopback.
    if (request.getHeader("X-Forwarded-For") != null || !isLoopbackAddress(request.getRawIPAddress())) {
      return "unauthorized";
    }

    // Null when name is missing or the class is unknown; both cases record an error, so the check
    // below returns before getInstance is reached.
    Class<? extends Runnable> runnableClass = getRunnableClass();
    if (!errors.empty()) {
      return "error";
    }

    try {
      // forceRun, if present, is set before run is called; an error recorded while setting it does
      // not stop the run.
      Runnable runnable = getInstance(runnableClass);
      if (runnable == null) {
        return "error";
      }
      runnable.run();
    } catch (Exception e) {
      // An exception from construction or from run itself becomes a general error carrying its
      // message.
      errors.addGeneralError("[exception]", "An error occurred. " + e.getMessage());
      return "error";
    }

    return "success";
  }

  // Gets the instance from the injector, then sets its boolean forceRun to true; getField sees
  // only public fields, including inherited ones, so a non-public forceRun is treated as absent
  // and the instance is returned unchanged.
  private <T> T getInstance(Class<T> runnableClass) {
    T runnable = null;
    Field field;
    try {
      runnable = injector.getInstance(runnableClass);
      field = runnable.getClass().getField("forceRun");
    } catch (NoSuchFieldException e) {
      logger.info("No field named 'forceRun' found, will not attempt to set it");
      return runnable;
    }

    try {
      field.setAccessible(true);
      field.setBoolean(runnable, true);
    } catch (IllegalAccessException e) {
      errors.addGeneralError("[exception]", "Failed to set forceRun." + e.getMessage());
      logger.error("Failed to set forceRun", e);
    }

    return runnable;
  }

  // Records a field error for a missing name and a general error for an unknown class, returning
  // null in both cases.
  private Class<? extends Runnable> getRunnableClass() {
    if (name == null) {
      errors.addFieldError("name", "[missing]name", "name parameter is required.");
      return null;
    }

    Class classForName = null;
    try {
      classForName = Class.forName(name);
    } catch (ClassNotFoundException e) {
      errors.addGeneralError("[exception]", "ClassNotFoundException : " + e.getMessage());
    }
    return classForName;
  }

  private boolean isLoopbackAddress(String ipAddress) {
    try {
      InetAddress address = InetAddress.getByName(ipAddress);
      return address.isLoopbackAddress();
    } catch (Exception e) {
      return false;
    }
  }
}
