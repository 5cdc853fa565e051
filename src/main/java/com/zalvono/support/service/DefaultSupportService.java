/*
 * Implements the support service with two outbound calls: reading the latest product version as
 * plain text from a configured URL and pairing it with the running version, and sending a
 * multipart email. Both configured strings are injected through Guice binding annotations at
 * construction. Each method wraps its checked I/O or mail failure in an IllegalStateException.
 */
package com.zalvono.support.service;

import com.google.inject.Inject;
import com.zalvono.support.domain.ProductVersion;
import com.zalvono.support.service.guice.LatestProductVersionURL;
import com.zalvono.support.service.guice.ProductVersionString;
import jakarta.mail.Message.RecipientType;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends email through the SMTP server that the mail.smtp.host and mail.smtp.port system properties name.
 */
public class DefaultSupportService implements SupportService {
  private final String latestProductVersionURL;

  private final String productVersion;

  @Inject
  public DefaultSupportService(@LatestProductVersionURL String latestProductVersionURL,
                               @ProductVersionString String productVersion) {
    this.latestProductVersionURL = latestProductVersionURL;
    this.productVersion = productVersion;
  }

  @Override
  public ProductVersion getProductVersion() {
    // The whole body is read and trimmed, so a response such as "1.0.1\n" reaches ProductVersion
    // as "1.0.1".
    try (InputStream stream = new URL(latestProductVersionURL).openStream()) {
      return new ProductVersion(productVersion, new String(stream.readAllBytes(), StandardCharsets.UTF_8).trim());
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void sendEmail(String from, String to, String cc, String bcc, String subject, String textBody, String htmlBody) {
    try {
      // A new session is built from the current system properties on every send, so properties set
      // after construction still take effect.
      MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
      message.setFrom(from);
      message.setRecipients(RecipientType.TO, to);
      message.setRecipients(RecipientType.CC, cc);
      message.setRecipients(RecipientType.BCC, bcc);
      message.setSubject(subject);

      MimeBodyPart text = new MimeBodyPart();
      text.setText(textBody, "UTF-8");
      MimeBodyPart html = new MimeBodyPart();
      html.setText(htmlBody, "UTF-8", "html");
      // In the alternative subtype the plain text comes first and the HTML last, so clients able
      // to render HTML prefer it and others fall back to the text.
      message.setContent(new MimeMultipart("alternative", text, html));
      Transport.send(message);
    } catch (MessagingException e) {
      throw new IllegalStateException(e);
    }
  }
}
