/*
 * Formats dates, prices and counts for display using the device's current default locale, keeping
 * one cached formatter per purpose in static fields. Each public call first passes the cached
 * formatter to a getInstance method. That method returns it unchanged while the default locale,
 * and for dates the pattern string read from resources, still matches; otherwise it builds a fresh
 * one, which the caller stores back. Number formatters are held per thread because NumberFormat is
 * not thread-safe, while DateTimeFormatter instances are immutable and shared.
 */
package com.briveno.helper;

import android.content.Context;
import android.widget.TextView;

import com.norsarix.windows.classes.WindowHelper;
import com.briveno.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.time.temporal.TemporalAccessor;
import java.util.Currency;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Supplier;

public class Helper {

    /**
     * No instances; every member is static.
     */
    private Helper() {}

    /**
     * Cached formatters, null until first use and replaced whenever getInstance finds the locale
     * or pattern no longer match.
     */
    private static LocaleTemporalFormatter orderFormatter;
    private static LocaleTemporalFormatter sessionFormatter;
    private static LocaleTemporalFormatter filterFormatter;
    private static LocaleCurrencyFormatter currencyFormatter;
    private static LocaleIntegerFormatter integerFormatter;


    public static String formatDateForOrder(TemporalAccessor temporalAccessor, Context context) {
        return getOrderFormatter(context).format(temporalAccessor);
    }

    public static DateTimeFormatter getOrderFormatter(Context context) {
        // The pattern comes from a string resource, so it can differ per locale; an empty pattern
        // selects the localized medium-date, long-time style below.
        String pattern = context.getString(R.string.format_pattern_order);
        // Assigning the result back is what keeps the cache: without it a new formatter would be
        // built on every call.
        orderFormatter = LocaleTemporalFormatter.getInstance(orderFormatter, pattern, () -> DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.LONG));
        return orderFormatter.formatter;
    }

    public static String formatDateForSession(TemporalAccessor temporalAccessor, Context context) {
        return getSessionFormatter(context).format(temporalAccessor);
    }

    public static DateTimeFormatter getSessionFormatter(Context context) {
        // Same caching as the order formatter; the empty-pattern default here is medium date with
        // short time.
        String pattern = context.getString(R.string.format_pattern_session);
        sessionFormatter = LocaleTemporalFormatter.getInstance(sessionFormatter, pattern, () -> DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT));
        return sessionFormatter.formatter;
    }

    public static String formatDateForFilter(TemporalAccessor temporalAccessor, Context context) {
        return getFilterFormatter(context).format(temporalAccessor);
    }

    public static DateTimeFormatter getFilterFormatter(Context context) {
        // Same caching again; the empty-pattern default is a date-only medium style.
        String pattern = context.getString(R.string.format_pattern_filter);
        filterFormatter = LocaleTemporalFormatter.getInstance(filterFormatter, pattern, () -> DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));
        return filterFormatter.formatter;
    }

    public static void formatPrice(WindowHelper windowHelper, int textViewId, Currency currency, BigDecimal number) {
        // One currency formatter serves all currencies; the per-currency instances live inside it.
        currencyFormatter = LocaleCurrencyFormatter.getInstance(currencyFormatter);
        // Example: with a US English default locale, 12.5 with USD gives "$12.50".
        String price = currencyFormatter.format(number, currency);
        windowHelper.setText(textViewId, price);
    }

    public static void formatPrice(TextView textView, Currency currency, BigDecimal number) {
        currencyFormatter = LocaleCurrencyFormatter.getInstance(currencyFormatter);
        String price = currencyFormatter.format(number, currency);
        textView.setText(price);
    }

    public static void formatCount(WindowHelper windowHelper, int textViewId, int number) {
        windowHelper.setText(textViewId, formatCount(windowHelper.getActivity(), number));
    }

    public static void formatCount(TextView textView, int number) {
        textView.setText(formatCount(textView.getContext(), number));
    }

    /**
     * Appends the message_4 string resource directly after the grouped integer, with no separator
     * added here.
     */
    private static String formatCount(Context context, int number) {
        return formatInteger(number) + context.getString(R.string.message_4);
    }

    /**
     * Example: 1234567 with a US English default locale yields "1,234,567".
     */
    public static String formatInteger(long number) {
        integerFormatter = LocaleIntegerFormatter.getInstance(integerFormatter);
        return integerFormatter.format(number);
    }

    /**
     * Currency formatter for one locale, holding a lazily filled map from Currency to a per-thread
     * NumberFormat.
     */
    private static class LocaleCurrencyFormatter {
        private final ConcurrentMap<Currency, ThreadLocal<NumberFormat>> map;
        private final Locale locale;

        private LocaleCurrencyFormatter(Locale locale) {
            this.map = new ConcurrentHashMap<>();
            this.locale = locale;
        }

        public String format(BigDecimal number, Currency currency) {
            // computeIfAbsent creates the ThreadLocal at most once per currency; get() then builds
            // or reuses the calling thread's own NumberFormat.
            return map.computeIfAbsent(currency, this::create).get().format(number);
        }

        private ThreadLocal<NumberFormat> create(Currency currency) {
            return ThreadLocal.withInitial(() -> {
                                               // Symbol placement and digit layout follow the
                                               // locale, while setCurrency chooses which currency
                                               // is shown, e.g. euros laid out in US English style.
                                               NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
                                               numberFormat.setCurrency(currency);
                                               return numberFormat;
                                           });
        }

        public static LocaleCurrencyFormatter getInstance(LocaleCurrencyFormatter formatter) {
            Locale locale = Locale.getDefault();

            // A locale change discards the whole map, so formatters for every currency are rebuilt
            // lazily in the new locale.
            return (formatter != null) && formatter.locale.equals(locale) ? formatter
                    : new LocaleCurrencyFormatter(locale);
        }
    }

    /**
     * Integer formatter bound to one locale, with one NumberFormat per thread.
     */
    private static class LocaleIntegerFormatter {
        private final Locale locale;
        private final ThreadLocal<NumberFormat> formatThreadLocal;

        private LocaleIntegerFormatter(Locale locale) {
            this.locale = locale;
            this.formatThreadLocal = ThreadLocal.withInitial(() -> NumberFormat.getIntegerInstance(locale));
        }

        public String format(long number) {
            return formatThreadLocal.get().format(number);
        }

        public String format(Object number) {
            return formatThreadLocal.get().format(number);
        }

        public static LocaleIntegerFormatter getInstance(LocaleIntegerFormatter formatter) {
            Locale locale = Locale.getDefault();

            return (formatter != null) && formatter.locale.equals(locale) ? formatter
                    : new LocaleIntegerFormatter(locale);
        }
    }

    /**
     * Pairs a DateTimeFormatter with the locale and pattern it was built for, so a stale one can
     * be detected.
     */
    private static class LocaleTemporalFormatter {
        private final Locale locale;
        private final String pattern;
        private final DateTimeFormatter formatter;

        private LocaleTemporalFormatter(Locale locale, String pattern, DateTimeFormatter formatter) {
            this.locale = locale;
            this.pattern = pattern;
            this.formatter = formatter;
        }

        public String format(TemporalAccessor temporalAccessor) {
            return formatter.format(temporalAccessor);
        }

        public static LocaleTemporalFormatter getInstance(LocaleTemporalFormatter temporalFormatter, String pattern,
                                                          Supplier<DateTimeFormatter> supplier) {
            Locale locale = Locale.getDefault();

            // Both locale and pattern must match for reuse; e.g. a cached en_US formatter with an
            // empty pattern is replaced when the default becomes de_DE or the resource yields
            // "dd.MM.yyyy". ofPattern binds the default locale at build time, matching the locale
            // recorded here, and throws IllegalArgumentException on an invalid pattern.
            return (temporalFormatter != null) && temporalFormatter.locale.equals(locale)
                    && temporalFormatter.pattern.equals(pattern)
                    ? temporalFormatter : new LocaleTemporalFormatter(locale, pattern, pattern.isEmpty() ? supplier
                    .get() : DateTimeFormatter
                    .ofPattern(pattern));
        }
    }

}
