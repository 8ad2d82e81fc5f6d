/*
 * Three constant keys, TITLE, ORDER and AGENT, with no attached data.
 */
package com.briveno.enums;

public enum EWindowKey {
    TITLE,
    ORDER,
    AGENT
}
