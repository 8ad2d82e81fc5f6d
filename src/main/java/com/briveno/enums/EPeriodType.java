/*
 * Two period kinds, SALES and SHOWS, that a Filter's date range is tied to.
 */
package com.briveno.enums;

public enum EPeriodType {
    SALES,
    SHOWS,
}
