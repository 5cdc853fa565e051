/*
 * Exercises the Guice-provided SupportService against local servers: a JDK HttpServer on a free
 * port answers with whatever the latestVersion field holds, and a GreenMail SMTP extension
 * receives the mail that is sent. Each call to service() builds a fresh injector, so the service
 * is created after the system properties set earlier in the test.
 */
package com.zalvono.support.service;

import com.google.inject.Guice;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;
import com.zalvono.support.service.guice.SupportModule;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import java.net.InetSocketAddress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class SupportServiceTest {
  @RegisterExtension
  static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

  private String latestVersion;

  private SupportService service() {
    return Guice.createInjector(new SupportModule()).getInstance(SupportService.class);
  }

  @Test
  public void flagsUpdateOnlyWhenLatestIsGreater() throws Exception {
    // Port 0 lets the operating system choose a free port, which is read back through getAddress
    // below.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      // A length of 0 selects chunked transfer, so the body may be any length.
      exchange.sendResponseHeaders(200, 0);
      // The field is read per request, so changing it between calls changes the answer without
      // restarting the server.
      exchange.getResponseBody().write(latestVersion.getBytes());
      exchange.close();
    });
    server.start();
    System.setProperty("support.latestVersionURL", "http://localhost:" + server.getAddress().getPort());
    // The trailing newline is removed by the service's trim before the versions are compared.
    latestVersion = "1.0.1\n";
    assertTrue(service().getProductVersion().updateAvailable);
    latestVersion = "1.0.0";
    assertFalse(service().getProductVersion().updateAvailable);
    server.stop(0);
  }

  @Test
  public void sendsEmail() throws Exception {
    // Set before sending because sendEmail builds its mail session from the system properties,
    // pointing it at GreenMail's test SMTP port.
    System.setProperty("mail.smtp.host", "localhost");
    System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
    service().sendEmail("from@example.com", "to@example.com", "cc@example.com", "bcc@example.com", "Hi", "text", "html");
    // Three because GreenMail keeps one copy per recipient, and To, Cc and Bcc each name one
    // address.
    assertEquals(3, greenMail.getReceivedMessages().length);
    assertEquals("Hi", greenMail.getReceivedMessagesForDomain("to@example.com")[0].getSubject());
  }
}
