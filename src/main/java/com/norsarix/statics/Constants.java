/*
 * Defines time units in milliseconds by chaining multipliers from second up to week, with month
 * and year taken as fractional day counts and truncated to long.
 */
package com.norsarix.statics;

public final class Constants {

    public static int SECONDS_MULTIPLY = 1000, //1DAY = DAYS * HOURS * MINUTES * SECONDS * 1SECOND_OF_TIME
                            MINUTE_MULTIPLY = 60,
                            HOUR_MULTIPLY = 60,
                            DAY_MULTIPLY = 24
        ,                   WEEK_MULTIPLY = 7
        ;

    public static double MONTH_MULTIPLY = 30.4375, //1 YEAR = 365.25 DAY (With 1 active leap year of 4)
                            YEAR_MULTIPLY = 365.25;

    /**
     * Computed once at class initialization, e.g. DAY = 86,400,000 and MONTH = 2,629,800,000;
     * reassigning a multiplier later leaves these values unchanged.
     */
    public static long
        SECONDS = SECONDS_MULTIPLY,
        MINUTE = SECONDS * MINUTE_MULTIPLY,
        HOUR = MINUTE * HOUR_MULTIPLY,
        DAY = HOUR * DAY_MULTIPLY,
        WEEK = DAY * WEEK_MULTIPLY,
        MONTH = (long) (DAY * MONTH_MULTIPLY),
        YEAR = (long) (DAY * YEAR_MULTIPLY)
        ;

    public static final String EMPTY_STRING = "";

}
