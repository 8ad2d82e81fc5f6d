/*
 * Supplies a date pattern text; EDateTemplate's constants implement it here.
 */
package com.norsarix.statics.date;

public interface IDateTemplate {
    String getDateTemplate();
}
