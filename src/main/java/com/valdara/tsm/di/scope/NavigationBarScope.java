/*
 * Declares NavigationBarScope, a javax.inject scope annotation kept at runtime.
 */
package com.valdara.tsm.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface NavigationBarScope {
}
