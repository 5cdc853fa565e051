// Stand-in for the MVC framework's JSON response annotation.
package org.primeframework.mvc.content.json.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JSONResponse {
}
