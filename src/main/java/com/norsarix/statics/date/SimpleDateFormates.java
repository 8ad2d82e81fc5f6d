package com.norsarix.statics.date;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Formats and parses dates through a builder. Each pattern has one SimpleDateFormat per thread and
 * a cache of earlier results, which the threads share under the DateInfo's lock.
 */
public final class SimpleDateFormates {

    /**
     * One DateInfo per pattern string, created on first use and then kept. Two templates with the
     * same pattern share one entry.
     */
    static private final Map<String, DateInfo> templateMap = new HashMap<>();

    static public Builder builder( final IDateTemplate dateTemplate) {
        return builder( dateTemplate.getDateTemplate());
    }

    static public Builder builder(final String template) {
        return new Builder( template);
    }

    static synchronized private DateInfo getDateInfo( final String dateTemplate) {
        DateInfo dateInfo = templateMap.get( dateTemplate);

        if ( dateInfo == null) {
            dateInfo = new DateInfo(dateTemplate);
            templateMap.put( dateTemplate, dateInfo);
        }

        return dateInfo;
    }

    static private final class DateInfo {
        /**
         * The cache is emptied when it holds this many dates, so it stays bounded.
         */
        private static final int MAX_CACHED_DATES = 1000;

        private final ThreadLocal<SimpleDateFormat> threadLocal;
        /**
         * Maps a copy of a Date to its formatted text. format() and parse() both add entries here
         * through put().
         */
        private final Map<Date, String> dateMap;
        /**
         * Built lazily from dateMap: each text maps to the Date that parsing it gives, which for a
         * pattern without the time of day is not the Date that was formatted.
         */
        private Map<String, Date> inverseMap;

        private DateInfo(final String dateTemplate) {
            this.dateMap = new HashMap<>();

            // SimpleDateFormat holds state while it formats or parses, so each thread gets its own
            // instance.
            this.threadLocal = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat( dateTemplate);
                }
            };
        }

        private Map<String, Date> inverse() {
            if ( inverseMap == null)
                inverseMap = new HashMap<>( dateMap.size());

            // Equal sizes mean every string is already indexed. If two dates map to one string,
            // the sizes never match and the loop runs on each call.
            if ( inverseMap.size() == dateMap.size())
                return inverseMap;

            for ( Map.Entry<Date, String> entry: dateMap.entrySet()) {
                if ( inverseMap.containsKey( entry.getValue()))
                    continue;

                inverseMap.put( entry.getValue(), threadLocal.get().parse( entry.getValue(), new ParsePosition( 0)));
            }

            return inverseMap;
        }

        private synchronized void put( final Date date, final String dateString) {
            if ( dateMap.size() >= MAX_CACHED_DATES) {
                dateMap.clear();
                inverseMap = null;
            }
            dateMap.put( (Date) date.clone(), dateString);
        }
    }

    static public final class Builder {
        private final String dateTemplate;

        private Date date;
        private String dateString;

        /**
         * parse() returns this when no string is set or parsing fails. It defaults to the time the
         * builder was created.
         */
        private Date defaultDate = new Date();
        /**
         * format() returns this when no date is set.
         */
        private String defaultDateString = "";

        private Builder( final String dateTemplate) {
            this.dateTemplate = dateTemplate;
        }

        public Builder setDate( final Date date) {
            this.date = date;
            return this;
        }

        public Builder setDate( final Long date) {
            // A null Long leaves the date unset, so format() returns the default string.
            return setDate( date == null ? null : new Date( date));
        }

        /**
         * This sets the input for parse() only; format() ignores it.
         */
        public Builder setDate( final String dateString) {
            this.dateString = dateString;
            return this;
        }

        public Builder setDefaultDate(final Date date) {
            this.defaultDate = date;
            return this;
        }

        public Builder setDefaultDate( final long date) {
            return setDefaultDate( new Date(date));
        }

        public Builder setDefaultDate( final String dateString) {
            this.defaultDateString = dateString;
            return this;
        }

        public String format() {
            if ( date == null)
                return defaultDateString;

            DateInfo dateInfo = SimpleDateFormates.getDateInfo( dateTemplate);

            // A hit returns the cached text, so each distinct Date is formatted at most once per
            // pattern.
            String dateString;
            synchronized ( dateInfo) {
                dateString = dateInfo.dateMap.get( date);
            }

            if ( dateString == null) {
                SimpleDateFormat dateFormat = dateInfo.threadLocal.get();
                dateString = dateFormat == null ? defaultDateString : dateFormat.format( date);

                if ( dateString == null)
                    dateString = defaultDateString;

                dateInfo.put( date, dateString);
            }

            return dateString;
        }

        public Date parse() {
            if ( dateString == null)
                return defaultDate;

            DateInfo dateInfo = SimpleDateFormates.getDateInfo( dateTemplate);

            // Strings that were formatted or parsed earlier map back to the dates they parse to.
            Date date;
            synchronized ( dateInfo) {
                date = dateInfo.inverse().get( dateString);
            }

            if (date == null) {
                try {
                    SimpleDateFormat dateFormat = dateInfo.threadLocal.get();
                    date = dateFormat == null ? defaultDate : dateFormat.parse(dateString);

                    if ( date == null)
                        date = defaultDate;

                    // Caches the date's formatted text, not the input, which may differ from it.
                    dateInfo.put( date, dateFormat == null ? dateString : dateFormat.format( date));
                } catch (ParseException e) {
                    // Input that cannot be parsed falls back to defaultDate and is not cached.
                    date = defaultDate;
                }
            }

            return date;
        }
    }
}
