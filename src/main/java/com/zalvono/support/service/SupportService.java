/*
 * Reports the product version and sends an email given addresses, subject and text and HTML
 * bodies.
 */
package com.zalvono.support.service;

import com.zalvono.support.domain.ProductVersion;

public interface SupportService {
  ProductVersion getProductVersion();

  void sendEmail(String from, String to, String cc, String bcc, String subject, String textBody, String htmlBody);
}
