// Stand-in for the build tool's version, handed on to java-semver.
package org.savantbuild.domain;

public class Version implements Comparable<Version> {
  private final com.github.zafarkhaja.semver.Version version;

  public Version(String version) {
    this.version = com.github.zafarkhaja.semver.Version.parse(version);
  }

  @Override
  public int compareTo(Version other) {
    return version.compareTo(other.version);
  }
}
