/*
 * Fixed day-first date patterns that also serve as IDateTemplate, so an enum constant can be
 * passed wherever a pattern text is expected.
 */
package com.norsarix.statics.date;

public enum EDateTemplate implements IDateTemplate {
    ddMMyyyyHHmmss( "dd.MM.yyyy HH:mm:ss"),
    ddMMyyyyHHmm( "dd.MM.yyyy HH:mm"),
    ddMMyyyy( "dd.MM.yyyy");

    final private String dateTemplate;

    EDateTemplate( final String dateTemplate) {
        this.dateTemplate = dateTemplate;
    }

    @Override
    public String getDateTemplate() {
        return dateTemplate;
    }
}
