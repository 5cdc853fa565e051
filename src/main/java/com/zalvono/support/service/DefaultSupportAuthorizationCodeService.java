package com.zalvono.support.service;

import com.zalvono.support.domain.ExpiringIdentify;

import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * A fairly lightweight service to run in memory and store authorization codes in the JVMs memory. The authorization
 * codes are short lived (5 minutes) and tied to an identity.
 */
public class DefaultSupportAuthorizationCodeService implements SupportAuthorizationCodeService {
  /**
   * Plain HashMap, guarded by the synchronized methods that use it; expired codes stay until
   * exchanged.
   */
  private final Map<String, ExpiringIdentify> authorizationCodes = new HashMap<>();

  @Override
  public synchronized String exchangeAuthorizationCode(String authorizationCode) {
    ExpiringIdentify identity = authorizationCodes.get(authorizationCode);
    if (identity == null) {
      return null;
    }

    // The code is removed before the expiry check, so every code works at most once, expired or
    // not.
    authorizationCodes.remove(authorizationCode);
    if (identity.isExpired()) {
      return null;
    }

    return identity.identity;
  }

  @Override
  public synchronized String generateAuthorizationCode(String identity) {
    String authorizationCode = randomString();
    ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
    // Each code is valid for five minutes from creation, measured in UTC.
    authorizationCodes.put(authorizationCode, new ExpiringIdentify(now, now.plusMinutes(5), identity));
    return authorizationCode;
  }

  private String randomString() {
    SecureRandom random = new SecureRandom();
    // 64 random bytes encode to 86 URL-safe characters without padding.
    byte[] buf = new byte[64];
    random.nextBytes(buf);
    return Base64.getUrlEncoder().withoutPadding().encodeToString(buf);
  }
}
