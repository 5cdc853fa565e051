// Stand-in for the HTTP library's request: its headers and peer address.
package io.fusionauth.http.server;

import java.util.List;
import java.util.Map;

public class HTTPRequest {
  private final Map<String, List<String>> headers;

  private final String rawIPAddress;

  public HTTPRequest(Map<String, List<String>> headers, String rawIPAddress) {
    this.headers = headers;
    this.rawIPAddress = rawIPAddress;
  }

  public String getHeader(String name) {
    List<String> values = headers.get(name);
    return values == null ? null : values.get(0);
  }

  public String getRawIPAddress() {
    return rawIPAddress;
  }
}
