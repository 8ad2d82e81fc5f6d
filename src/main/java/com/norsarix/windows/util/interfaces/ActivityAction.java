/*
 * Marker for intent action constants, kept only in source.
 */
package com.norsarix.windows.util.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActivityAction {}
