// Stand-in for the MVC framework's action annotation.
package org.primeframework.mvc.action.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Action {
  boolean requiresAuthentication();

  String scheme();
}
