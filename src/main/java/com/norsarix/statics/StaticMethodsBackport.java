/*
 * Declares an empty final class that has no fields or methods.
 */
package com.norsarix.statics;

@SuppressWarnings("unused")
public final class StaticMethodsBackport {
}
