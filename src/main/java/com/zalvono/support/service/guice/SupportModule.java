/*
 * Binds the support service interfaces to their default implementations and supplies two string
 * constants from system properties, which are read when the module is configured.
 */
package com.zalvono.support.service.guice;

import com.google.inject.AbstractModule;
import com.zalvono.support.service.DefaultSupportAuthorizationCodeService;
import com.zalvono.support.service.DefaultSupportService;
import com.zalvono.support.service.SupportAuthorizationCodeService;
import com.zalvono.support.service.SupportService;

/**
 * Custom Guice module to bind our services.
 */
public class SupportModule extends AbstractModule {
  @Override
  protected void configure() {
    // Support services
    bind(SupportService.class).to(DefaultSupportService.class);
    // Falls back to 1.0.0 when support.version is unset; later changes to the property are not
    // seen.
    bindConstant().annotatedWith(ProductVersionString.class).to(System.getProperty("support.version", "1.0.0"));
    bindConstant().annotatedWith(LatestProductVersionURL.class)
                  .to(System.getProperty("support.latestVersionURL", "http://localhost:8081/version"));
    // An eager singleton, so every injection shares one in-memory code map and a code can be
    // exchanged wherever it was issued.
    bind(SupportAuthorizationCodeService.class).to(DefaultSupportAuthorizationCodeService.class).asEagerSingleton();
  }
}
