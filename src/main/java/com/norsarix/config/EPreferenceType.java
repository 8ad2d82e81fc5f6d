/*
 * Chooses which SharedPreferences getter and putter a config key is read and written with.
 */
package com.norsarix.config;

public enum EPreferenceType {

    BOOLEAN,

    INT,

    LONG,

    FLOAT,

    STRING,

    STRING_SET

}
