// Stand-in for the MVC framework's status result annotation.
package org.primeframework.mvc.action.result.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Status {
  String code();

  int status();

  @Retention(RetentionPolicy.RUNTIME)
  @interface List {
    Status[] value();
  }
}
