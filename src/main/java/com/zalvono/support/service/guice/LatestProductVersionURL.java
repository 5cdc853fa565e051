/*
 * Guice binding annotation marking a parameter that receives the latest-version URL constant,
 * which SupportModule binds from a system property.
 */
package com.zalvono.support.service.guice;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface LatestProductVersionURL {
}
