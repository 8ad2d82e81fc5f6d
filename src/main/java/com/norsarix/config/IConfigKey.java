/*
 * Gives a stored setting's preference name and the type it is accessed as.
 */
package com.norsarix.config;

public interface IConfigKey {

    String getName();

    EPreferenceType getType();

}
