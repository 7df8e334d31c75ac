/*
 * Wraps a ZonedDateTime that getters read and addMonths shifts, and formats it with .NET-style
 * patterns that formatter rewrites into java.time patterns. A separate static ThreadLocal holds
 * each thread's request context. format handles the "file" pattern itself. Other patterns go
 * through STANDARD, then each run of equal characters is rewritten, and the result is printed in
 * the held zone or in UTC.
 */
package ZalbeLia;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.IsoFields;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * A date and time in the zone it was made or read in. format takes .NET-style patterns: the
 * standard ones (d D f F g G r R s t T, and "file" for the Windows file time) or custom ones such
 * as MM/dd/yy or ffffff.
 */
public class ContextHolder
{
    /**
     * Each thread sees only the context it attached, so a thread that never called attach gets
     * null from current.
     */
    private static final ThreadLocal<RequestProvider> REQUEST = new ThreadLocal<>();
    private static final String RFC1123 = "ddd, dd MMM yyyy HH:mm:ss 'GMT'";
    /**
     * Standard one-letter patterns, expanded before translation; r and R share the RFC 1123 form
     * with its literal GMT suffix.
     */
    private static final Map<String, String> STANDARD = Map.ofEntries(Map.entry("d", "M/d/yyyy"),
        Map.entry("D", "dddd, MMMM d, yyyy"), Map.entry("f", "dddd, MMMM d, yyyy h:mm tt"),
        Map.entry("F", "dddd, MMMM d, yyyy h:mm:ss tt"), Map.entry("g", "M/d/yyyy h:mm tt"),
        Map.entry("G", "M/d/yyyy h:mm:ss tt"), Map.entry("r", RFC1123), Map.entry("R", RFC1123),
        Map.entry("s", "yyyy-MM-ddTHH:mm:ss"), Map.entry("t", "h:mm tt"), Map.entry("T", "h:mm:ss tt"));
    /**
     * ZonedDateTime is immutable, so addMonths replaces this field; the holder itself is therefore
     * mutable.
     */
    private ZonedDateTime value;

    public ContextHolder()
    {
        this(ZonedDateTime.now());
    }

    public ContextHolder(int year, int month, int day, int hour, int minute, int second)
    {
        // ZonedDateTime.of throws DateTimeException for out-of-range fields such as month 13; the
        // zone is the JVM default at the time of the call.
        this(ZonedDateTime.of(year, month, day, hour, minute, second, 0, ZoneId.systemDefault()));
    }

    ContextHolder(ZonedDateTime value)
    {
        this.value = value;
    }

    public static RequestProvider current()
    {
        return REQUEST.get();
    }

    /**
     * Makes the context the current thread's request context.
     */
    public static void attach(RequestProvider context)
    {
        REQUEST.set(context);
    }

    /**
     * The default context: none, so dates are read without a request's settings.
     */
    public static RequestProvider getDefault()
    {
        return null;
    }

    public ContextHolder currentValue()
    {
        // Ignores this holder's value and returns a fresh holder for the current moment.
        return new ContextHolder();
    }

    public void addMonths(int months)
    {
        // A day that does not exist in the target month is clamped, so day 31 plus one month into
        // a 30-day month gives day 30.
        value = value.plusMonths(months);
    }

    public int getYear()
    {
        return value.getYear();
    }

    public int getMonth()
    {
        return value.getMonthValue();
    }

    public int getDay()
    {
        return value.getDayOfMonth();
    }

    public int getDayOfYear()
    {
        return value.getDayOfYear();
    }

    /**
     * 0 for Sunday to 6 for Saturday.
     */
    public int getDayOfWeek()
    {
        // DayOfWeek numbers Monday 1 to Sunday 7; modulo 7 turns Sunday's 7 into 0 and leaves the
        // rest, so Saturday stays 6.
        return value.getDayOfWeek().getValue() % 7;
    }

    public int getHour()
    {
        return value.getHour();
    }

    public int getMinute()
    {
        return value.getMinute();
    }

    public int getSecond()
    {
        return value.getSecond();
    }

    public int getMillisecond()
    {
        // Truncates, so 1,999,999 nanoseconds gives 1.
        return value.getNano() / 1000000;
    }

    public int getIsoWeek()
    {
        // Near the turn of the year this week can belong to the previous or next ISO year, which
        // getIsoYear reports.
        return value.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    /**
     * 1 for Monday to 7 for Sunday.
     */
    public int getIsoDayOfWeek()
    {
        return value.getDayOfWeek().getValue();
    }

    public int getIsoYear()
    {
        return value.get(IsoFields.WEEK_BASED_YEAR);
    }

    public Date toDate()
    {
        return Date.from(value.toInstant());
    }

    public String format(String pattern)
    {
        return format(pattern, false);
    }

    public String format(String pattern, boolean toUtc)
    {
        if ("file".equals(pattern))
        {
            Instant instant = value.toInstant();
            // Shifts Unix-epoch seconds to the Windows file-time epoch and counts 100-nanosecond
            // ticks; toUtc has no effect here because an instant has no zone.
            return Long.toString((instant.getEpochSecond() + 11644473600L) * 10000000L + instant.getNano() / 100);
        }
        // withZoneSameInstant keeps the moment and changes the clock fields, so 10:00 at +02:00
        // prints as 08:00.
        return formatter(pattern).format(toUtc ? value.withZoneSameInstant(ZoneOffset.UTC) : value);
    }

    /**
     * The java.time formatter for a .NET pattern; an empty pattern is "G". Letters that are not
     * pattern letters are literal text, as in .NET.
     */
    static DateTimeFormatter formatter(String pattern)
    {
        // A null or empty pattern becomes G; any pattern that is not a STANDARD key, such as
        // MM/dd/yy, is translated as written.
        String net = STANDARD.getOrDefault(FunctionUtils.isNullOrEmpty(pattern) ? "G" : pattern, pattern);
        StringBuilder java = new StringBuilder();
        for (int i = 0; i < net.length();)
        {
            char c = net.charAt(i);
            int end = i;
            // Collects a run of equal characters so that the count decides the output, as with ddd
            // versus dddd.
            while (end < net.length() && net.charAt(end) == c)
            {
                end++;
            }
            if (c == '\'' || c == '"' || c == '\\')
            {
                // A backslash quotes only the next character; a single or double quote runs to its
                // matching close, or to the end when it is never closed.
                int close = c == '\\' ? Math.min(i + 2, net.length()) : net.indexOf(c, i + 1);
                end = close < 0 ? net.length() : close;
                appendLiteral(java, net.substring(i + 1, end));
                // Steps past the closing quote, while for a backslash end already points past the
                // escaped character; an unclosed quote leaves end one past the length, which the
                // min below caps.
                end = c == '\\' ? end : end + 1;
            }
            else if (c == 'y' || c == 'M' || c == 'H' || c == 'h' || c == 'm' || c == 's')
            {
                java.append(net, i, end);
            }
            else if (c == 'd')
            {
                // d and dd stay day-of-month, ddd becomes the short weekday name and four or more
                // the full name.
                java.append(end - i == 3 ? "EEE" : end - i > 3 ? "EEEE" : net.substring(i, end));
            }
            else if (c == 'f' || c == 'F')
            {
                // Each f or F becomes one fraction digit, so ffffff prints six digits of the
                // second.
                java.append("S".repeat(end - i));
            }
            else if (c == 't')
            {
                // t and tt both become a single a, the AM/PM marker.
                java.append('a');
            }
            else if (c == 'z')
            {
                // Three or more z give an offset with a colon such as +02:00; one or two give the
                // compact x offset.
                java.append(end - i > 2 ? "xxx" : "x");
            }
            else if (c == 'K')
            {
                java.append("XXX");
            }
            else if (Character.isLetter(c) || "[]{}#".indexOf(c) >= 0)
            {
                // Other letters, and the characters java.time reserves for optional sections and
                // padding, are quoted so that they print as text.
                appendLiteral(java, net.substring(i, end));
            }
            else
            {
                // Spaces and punctuation such as / : , - pass through unchanged.
                java.append(net, i, end);
            }
            i = Math.min(end, net.length());
        }
        // Locale.US fixes English month names, day names and AM/PM.
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(java.toString()).toFormatter(Locale.US);
    }

    private static void appendLiteral(StringBuilder java, String text)
    {
        if (text.length() > 0)
        {
            // Single quotes inside the text are doubled, which is how java.time writes a literal
            // quote.
            java.append('\'').append(text.replace("'", "''")).append('\'');
        }
    }
}
