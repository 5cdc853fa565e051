/*
 * Holds a current and a latest version string; updateAvailable is true only when latest compares
 * strictly newer, e.g. 1.0.0 against 1.2.0.
 */
package com.zalvono.support.domain;

import org.savantbuild.domain.Version;

public class ProductVersion {
  public String currentVersion;

  public String latestVersion;

  public boolean updateAvailable;

  public ProductVersion() {
  }

  public ProductVersion(String currentVersion, String latestVersion) {
    this.currentVersion = currentVersion;
    this.latestVersion = latestVersion;
    this.updateAvailable = new Version(latestVersion).compareTo(new Version(currentVersion)) > 0;
  }
}
