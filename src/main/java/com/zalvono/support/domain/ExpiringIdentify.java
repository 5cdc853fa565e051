/*
 * Holds an identity string together with its creation and expiration instants and reports whether
 * the current UTC time has passed the expiration.
 */
package com.zalvono.support.domain;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;

public class ExpiringIdentify {
  public ZonedDateTime createInstant;

  public ZonedDateTime expirationInstant;

  public String identity;

  public ExpiringIdentify(ZonedDateTime createInstant, ZonedDateTime expirationInstant, String identity) {
    this.createInstant = createInstant;
    this.expirationInstant = expirationInstant;
    this.identity = identity;
  }

  /**
   * The comparison is by instant and strictly after, so at the exact expiration instant this is
   * still false; a null expiration throws.
   */
  public boolean isExpired() {
    return ZonedDateTime.now(ZoneOffset.UTC).isAfter(expirationInstant);
  }
}
