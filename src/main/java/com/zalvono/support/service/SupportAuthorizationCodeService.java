/*
 * Issues codes bound to an identity and trades a code back for it.
 */
package com.zalvono.support.service;

public interface SupportAuthorizationCodeService {
  String exchangeAuthorizationCode(String authorizationCode);

  String generateAuthorizationCode(String identity);
}
