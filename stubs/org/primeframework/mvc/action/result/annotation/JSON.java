// Stand-in for the MVC framework's JSON result annotation.
package org.primeframework.mvc.action.result.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JSON {
  String code();

  int status();
}
