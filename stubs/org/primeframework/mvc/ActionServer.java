// Stand-in for the MVC framework: serves RunnerAction on the JDK's HTTP server as its annotations say.
package org.primeframework.mvc;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvono.support.action.support.api.RunnerAction;
import com.zalvono.support.service.guice.SupportModule;
import io.fusionauth.http.server.HTTPRequest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.primeframework.mvc.action.annotation.Action;
import org.primeframework.mvc.action.result.annotation.JSON;
import org.primeframework.mvc.action.result.annotation.Status;

public class ActionServer {
  public static void main(String[] args) throws IOException {
    Injector injector = Guice.createInjector(new SupportModule());
    HttpServer server = HttpServer.create(new InetSocketAddress(Integer.getInteger("support.port", 8080)), 0);
    server.createContext("/support/api/runner", exchange -> handle(injector, exchange));
    server.start();
  }

  private static void handle(Injector injector, HttpExchange exchange) throws IOException {
    String apiKey = System.getProperty("support.apiKey");
    RunnerAction action = null;
    String code;
    if (RunnerAction.class.getAnnotation(Action.class).requiresAuthentication()
        && (apiKey == null || !apiKey.equals(exchange.getRequestHeaders().getFirst("Authorization")))) {
      code = "unauthenticated";
    } else if (!exchange.getRequestMethod().equals("POST")) {
      code = "not-allowed";
    } else {
      HTTPRequest request = new HTTPRequest(exchange.getRequestHeaders(),
          exchange.getRemoteAddress().getAddress().getHostAddress());
      action = injector.createChildInjector(binder -> binder.bind(HTTPRequest.class).toInstance(request))
                       .getInstance(RunnerAction.class);
      String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + form).split("&")) {
        if (pair.startsWith("name=")) {
          action.name = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
        }
      }
      code = action.post();
    }

    JSON json = RunnerAction.class.getAnnotation(JSON.class);
    int status = json.code().equals(code) ? json.status() : 500;
    for (Status result : RunnerAction.class.getAnnotation(Status.List.class).value()) {
      if (result.code().equals(code)) {
        status = result.status();
      }
    }
    byte[] body = json.code().equals(code) ? new ObjectMapper().writeValueAsBytes(action.errors) : new byte[0];
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }
}
