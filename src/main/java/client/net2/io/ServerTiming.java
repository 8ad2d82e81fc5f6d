/*
 * Builds and parses HTTP Server-Timing header values: comma-separated metrics, each with a name
 * and optional ;dur= and ;desc= parameters. The toHttpValue overloads serialize Metric objects
 * through one shared StringBuilder routine that quotes and escapes descriptions. The parse
 * overloads join several header strings with commas and hand the result to a single-use Parser,
 * which walks the text with a cursor and a shared buffer. parse keys metrics by name in a
 * LinkedHashMap, so a later duplicate replaces an earlier one but keeps its first position.
 * parseBySpec keeps every metric in order.
 */
package client.net2.io;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerTiming {

    private ServerTiming() {

    }

    /**
     * Throws IllegalArgumentException on zero metrics. Otherwise it joins each metric's text with
     * commas and no spaces, e.g. metric a with duration 1.5 and metric b give "a;dur=1.5,b".
     */
    public static String toHttpValue(Metric... metrics) {
        if (metrics.length == 0) {
            throw new IllegalArgumentException();
        }

        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < metrics.length; ++i) {
            toHttpValue(metrics[i], sb);
            if (i + 1 < metrics.length) {
                sb.append(',');
            }
        }

        return sb.toString();
    }

    /**
     * Gives the same output as the varargs form, in the collection's iteration order. The comma is
     * written only while the iterator has more elements, so there is no trailing separator.
     */
    public static String toHttpValue(Collection<Metric> metrics) {
        if (metrics.isEmpty()) {
            throw new IllegalArgumentException();
        }

        final StringBuilder sb = new StringBuilder();
        final Iterator<Metric> iter = metrics.iterator();
        while (iter.hasNext()) {
            final Metric m = iter.next();
            toHttpValue(m, sb);
            if (iter.hasNext()) {
                sb.append(',');
            }
        }

        return sb.toString();
    }

    public static String toHttpValue(Metric m) {
        final StringBuilder sb = new StringBuilder();
        toHttpValue(m, sb);
        return sb.toString();
    }

    /**
     * Appends the name, then dur from the plain-string decimal (never in exponent notation) when
     * present, then desc, which is always quoted. A metric with neither parameter gives just its
     * name.
     */
    private static void toHttpValue(Metric m, final StringBuilder b) {
        b.append(m.name);
        if (m.durationAsString != null) {
            b.append(";dur=").append(m.durationAsString);
        }
        if (m.description != null) {
            b.append(";desc=\"").append(escape(m.description)).append("\"");
        }
    }

    /**
     * Backslash-escapes every double quote and backslash, returning the input itself when it has
     * none. For example, a"b\c becomes a\"b\\c, which the Parser's quoted scanner turns back into
     * a"b\c.
     */
    private static String escape(String in) {
        final int len = in.length();

        int last = 0;
        int pos1 = in.indexOf('"');
        int pos2 = in.indexOf('\\');

        if (pos1 == -1 && pos2 == -1) {
            return in;
        }

        StringBuilder sb = new StringBuilder(len + 12);

        while (last < len && (pos1 > -1 || pos2 > -1)) {
            // Each pass takes the nearer of the next quote and the next backslash. A missing one
            // is set to Integer.MAX_VALUE so that Math.min picks the other.
            if (pos1 <= -1) {
                pos1 = Integer.MAX_VALUE;
            }
            if (pos2 <= -1) {
                pos2 = Integer.MAX_VALUE;
            }
            int pos = Math.min(pos1, pos2);

            sb.append(in, last, pos).append('\\').append(in.charAt(pos));

            // Searching again from just past the escaped character keeps it from being found
            // twice.
            last = pos + 1;
            pos1 = in.indexOf('"', last);
            pos2 = in.indexOf('\\', last);
        }

        return sb.append(in, last, len).toString();
    }

    /**
     * Several header values are treated as one comma-joined list, so "a;dur=1" and "b" parse the
     * same as "a;dur=1,b". Passing no arguments gives an empty map.
     */
    public static Map<String, Metric> parse(String... metrics) {
        if (metrics.length == 0) {
            return Collections.emptyMap();
        }

        return parse(metrics.length == 1 ? metrics[0] : String.join(",", metrics));
    }

    public static Map<String, Metric> parse(Collection<String> metrics) {
        if (metrics.isEmpty()) {
            return Collections.emptyMap();
        }

        return parse(metrics.size() == 1 ? metrics.iterator().next() : String.join(",", metrics));
    }

    /**
     * Empty text returns an empty immutable map without creating a Parser. A null string throws
     * NullPointerException from isEmpty.
     */
    public static Map<String, Metric> parse(String metrics) {
        if (metrics.isEmpty()) {
            return Collections.emptyMap();
        }

        return new Parser(metrics).parse();
    }

    public static List<Metric> parseBySpec(String... metrics) {
        if (metrics.length == 0) {
            return Collections.emptyList();
        }

        return parseBySpec(metrics.length == 1 ? metrics[0] : String.join(",", metrics));
    }

    public static List<Metric> parseBySpec(Collection<String> metrics) {
        if (metrics.isEmpty()) {
            return Collections.emptyList();
        }

        return parseBySpec(metrics.size() == 1 ? metrics.iterator().next() : String.join(",", metrics));
    }

    /**
     * The list is unmodifiable. Metrics that fail to parse are dropped silently, not reported.
     */
    public static List<Metric> parseBySpec(String metrics) {
        if (metrics.isEmpty()) {
            return Collections.emptyList();
        }

        return new Parser(metrics).parseBySpec();
    }

    /**
     * Runs only the quoted-string scanner on text that must begin with a quote and returns what it
     * collected. For example, the text "a\"b"z gives a"b, stopping at the closing quote.
     */
    private static String testParseQuoted(String str) {
        Parser p = new Parser(str);
        p.parseQuoted();
        return p.sb.toString();
    }

    public static void main(String[] args) {
    }

    /**
     * Immutable metric whose equality and hash use only the name, so two metrics with the same
     * name and different durations are equal. Each public constructor derives the other duration
     * form from the one it is given. A null duration stays null in both forms.
     */
    public static class Metric {
        private final String name;
        private final Duration duration;
        private final BigDecimal durationAsDecimal;
        private final String durationAsString;
        private final String description;

        public Metric(String name, Duration duration, String description) {
            this(name, duration, toMillis(duration), description);
        }

        public Metric(String name, BigDecimal duration, String description) {
            this(name, toDuration(duration), duration, description);
        }

        /**
         * Rejects an empty name; a null name throws NullPointerException from isEmpty.
         * durationAsString is fixed here, so a decimal such as 2.5E+3 is serialized as 2500.
         */
        private Metric(String name, Duration duration, BigDecimal durationAsDecimal, String description) {
            if (name.isEmpty()) {
                throw new IllegalArgumentException("name is empty");
            }

            this.name = name;
            this.duration = duration;
            this.durationAsDecimal = durationAsDecimal;
            this.durationAsString = durationAsDecimal == null ? null : durationAsDecimal.toPlainString();
            this.description = description;
        }

        private static final BigInteger NANOS_PER_SECOND = BigInteger.valueOf(1_000_000_000L);

        // Duration to milliseconds
        private static BigDecimal toMillis(Duration d) {
            if (d == null) {
                return null;
            }

            // Whole seconds times 1000 give the milliseconds, and the nanosecond field at scale 6
            // gives the fraction. For example, 2.5 s is 2000 + 500.000000, stripped to 2.5E+3.
            // Negative durations also come out right because getNano is never negative: -0.5 s is
            // -1000 + 500 = -500.
            BigDecimal seconds = BigDecimal.valueOf(d.getSeconds() * 1_000);
            BigDecimal nanos = BigDecimal.valueOf(d.getNano(), 6);
            return seconds.add(nanos).stripTrailingZeros();
        }

        // milliseconds to Duration; digits below a nanosecond are dropped
        private static Duration toDuration(BigDecimal d) {
            if (d == null) {
                return null;
            }
            // Scaling by 10^6 turns milliseconds into nanoseconds, and toBigInteger truncates
            // toward zero, e.g. 1.2345678 ms becomes 1234567 ns.
            BigInteger nanos = d.scaleByPowerOfTen(6).toBigInteger();
            // For negative input, quotient and remainder are both negative and Duration.ofSeconds
            // normalizes them. For example, -1500 ms gives -1 s and -500000000 ns, which is -1.5
            // s.
            BigInteger[] qr = nanos.divideAndRemainder(NANOS_PER_SECOND);
            return Duration.ofSeconds(qr[0].longValue(), qr[1].intValue());
        }

        public String getName() {
            return name;
        }

        public Duration getDuration() {
            return duration;
        }

        public BigDecimal getDurationAsDecimal() {
            return durationAsDecimal;
        }

        public String getDurationAsString() {
            return durationAsString;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Metric)) return false;
            final Metric that = (Metric) o;
            return name.equals(that.name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        /**
         * Shows the plain-string duration, so a metric built from a Duration displays its
         * millisecond value.
         */
        @Override
        public String toString() {
            return "Metric{" +
                    "name=" + name +
                    ", duration=" + durationAsString +
                    ", description=" + description +
                    '}';
        }
    }

    /**
     * Single-use cursor over one header string. pos only moves forward, and sb is scratch space
     * that each scanning step clears, so a step's String must be built before the next step runs.
     * endMetricFlag records that a comma ended the current metric, which stops the parameter loop.
     */
    private static class Parser {
        private final StringBuilder sb = new StringBuilder();
        private final String str;
        private int pos = 0;
        private boolean endMetricFlag;

        public Parser(String str) {
            this.str = str;
        }

        /**
         * Each parseMetric call consumes at least one character, because parseName reads whenever
         * text remains, so the loop ends. A failed metric is skipped and parsing resumes where it
         * stopped.
         */
        public Map<String, Metric> parse() {
            final Map<String, Metric> metrics = new LinkedHashMap<>();

            while (pos < str.length()) {
                final Metric m = parseMetric();
                if (m != null) {
                    metrics.put(m.getName(), m);
                }
            }

            return Collections.unmodifiableMap(metrics);
        }

        public List<Metric> parseBySpec() {
            final List<Metric> metrics = new ArrayList<>();

            while (pos < str.length()) {
                final Metric m = parseMetric();
                if (m != null) {
                    metrics.add(m);
                }
            }

            return Collections.unmodifiableList(metrics);
        }

        private Metric parseMetric() {
            // Reset for each metric, so that a comma from the previous metric does not end this
            // one's parameter loop early.
            endMetricFlag = false;

            final String name = parseName();
            // A blank name, e.g. from ",,", discards the metric. The cursor has already moved past
            // the separator.
            if (name.isEmpty()) {
                // parse error
                return null;
            }

            String dur = null;
            String desc = null;

            PARSE_PARAMS:
            while (!endMetricFlag && pos < str.length()) {
                // A comma before any '=' drops the whole metric. For example, "a;flag,b" loses a
                // but still yields b, since the comma was consumed.
                final String pname = parseParamName();
                if (pname == null) {
                    // parse error
                    return null;
                }
                // A parameter with no value at the end of the text, as in "a;dur=" or "a;dur",
                // also drops the metric.
                final String pvalue = parseParamValue();
                if (pvalue == null) {
                    // parse error
                    return null;
                }
                // A blank parameter name, e.g. from "a;=x", is skipped after its value has been
                // consumed.
                if (pname.isEmpty()) {
                    continue PARSE_PARAMS;
                }
                // Only the first dur and the first desc count; repeats and unknown parameters are
                // consumed and ignored. Names are compared case-sensitively.
                if (pname.equals("dur") && dur == null) {
                    dur = pvalue;
                }
                if (pname.equals("desc") && desc == null) {
                    desc = pvalue;
                }
            }

            BigDecimal durnum = null;
            if (dur != null) {
                try {
                    // A dur that is not a decimal number, e.g. "fast", leaves the duration null
                    // but keeps the metric. Exponent forms such as 1e3 are accepted.
                    durnum = new BigDecimal(dur);
                } catch (NumberFormatException e) {
                    // ignored
                }
            }

            return new Metric(name, durnum, desc);
        }

        /**
         * Reads up to ';' or ',', consuming the separator either way. Only a comma ends the
         * metric.
         */
        private String parseName() {
            sb.setLength(0);
            while (pos < str.length()) {
                final char c = str.charAt(pos++);
                if (c == ';') {
                    break;
                }
                if (c == ',') {
                    endMetricFlag = true;
                    break;
                }
                sb.append(c);
            }
            return sb.toString().trim();
        }

        /**
         * Reads up to '='. Reaching the end of the text without one returns the collected name,
         * and parseParamValue then reports no value.
         */
        private String parseParamName() {
            sb.setLength(0);
            while (pos < str.length()) {
                char c = str.charAt(pos++);
                if (c == '=') {
                    break;
                }
                if (c == ',') {
                    return null;
                }
                sb.append(c);
            }
            return sb.toString().trim();
        }

        /**
         * Skips leading whitespace, then either takes a quoted string or collects raw text up to
         * ';' or ',' and trims it. A quoted value keeps its inner spaces, and any text after its
         * closing quote is discarded: desc="x y" junk; gives x y.
         */
        private String parseParamValue() {
            while (pos < str.length() && Character.isWhitespace(str.charAt(pos))) {
                ++pos; // skip whitespace
            }

            if (pos == str.length()) {
                // no value found
                return null;
            }

            sb.setLength(0);
            boolean isQuoted = false;
            // Commas and semicolons inside quotes belong to the value, because parseQuoted moves
            // pos past the closing quote before separators are scanned.
            if (str.charAt(pos) == '"') {
                isQuoted = true;
                parseQuoted();
            }

            while (pos < str.length()) {
                final char c = str.charAt(pos++);
                if (c == ';') {
                    break;
                }
                if (c == ',') {
                    endMetricFlag = true;
                    break;
                }
                if (!isQuoted) {
                    sb.append(c);
                }
                // if it's quoted then it was already appended by parseQuoted
            }

            final String out = sb.toString();
            return isQuoted ? out : out.trim();
        }

        /**
         * Appends the quoted content without its quotes to sb, with a backslash making the next
         * character literal. An unterminated string takes the rest of the text. Callers must leave
         * pos on a quote.
         */
        private void parseQuoted() {
            if (str.charAt(pos) != '"') {
                throw new IllegalStateException("must start with a quote");
            }

            ++pos; // skip first quote
            QUOTED:
            while (pos < str.length()) {
                final char c = str.charAt(pos);
                if (c == '"' || c == '\\') {
                    ++pos; // consume or skip
                    if (c == '"') {
                        break QUOTED; // minus the second quote
                    }
                    // A backslash as the last character is kept as itself, since there is nothing
                    // left for it to escape.
                    if (pos == str.length()) {
                        // abnormal
                        sb.append(c);
                        break QUOTED;
                    }
                    sb.append(str.charAt(pos));
                } else {
                    sb.append(c);
                }
                ++pos;
            }
        }
    }
}
