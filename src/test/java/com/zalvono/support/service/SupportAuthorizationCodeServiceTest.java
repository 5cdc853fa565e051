/*
 * Checks that an authorization code yields its identity exactly once, that reuse and an unknown
 * code both yield null, and that an identity whose expiration lies in the past reports itself
 * expired.
 */
package com.zalvono.support.service;

import com.google.inject.Guice;
import com.zalvono.support.domain.ExpiringIdentify;
import com.zalvono.support.service.guice.SupportModule;
import org.junit.jupiter.api.Test;

import java.time.ZonedDateTime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class SupportAuthorizationCodeServiceTest {
  @Test
  public void exchangesCodeOnceBeforeExpiry() {
    SupportAuthorizationCodeService service =
        Guice.createInjector(new SupportModule()).getInstance(SupportAuthorizationCodeService.class);
    String code = service.generateAuthorizationCode("user");
    assertEquals("user", service.exchangeAuthorizationCode(code));
    assertNull(service.exchangeAuthorizationCode(code));
    assertNull(service.exchangeAuthorizationCode("unknown"));

    ZonedDateTime now = ZonedDateTime.now();
    // The expiration is one minute before now and is compared by instant, so isExpired is true
    // whatever zone now carries.
    assertTrue(new ExpiringIdentify(now.minusMinutes(6), now.minusMinutes(1), "user").isExpired());
  }
}
