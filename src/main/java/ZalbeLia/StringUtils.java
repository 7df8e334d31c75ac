/*
 * Most members pass their arguments on to FunctionUtils or ByteCodec under another name. parseDate
 * either parses with one given format or tries a fixed list of formatters in turn. toDate then
 * fills in any missing date, time or zone.
 */
package ZalbeLia;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

/**
 * A string holder; it adds the date parsing and the names its callers use.
 */
public class StringUtils extends FunctionUtils
{
    /**
     * The order matters because the first formatter that parses wins; ISO date-time comes before
     * ISO date, and the three ContextHolder formats are tried last.
     */
    private static final DateTimeFormatter[] AUTODETECT = { DateTimeFormatter.ISO_DATE_TIME, DateTimeFormatter.ISO_DATE,
        DateTimeFormatter.RFC_1123_DATE_TIME, ContextHolder.formatter("G"), ContextHolder.formatter("g"),
        ContextHolder.formatter("d") };

    public static String nameOf(Object function)
    {
        return getFunctionName(function);
    }

    public static String functionName(Object function)
    {
        return getFunctionName(function);
    }

    public static String getMessage(Throwable error)
    {
        return errorText(error);
    }

    public static String formatNumber(int number)
    {
        return Integer.toString(number);
    }

    /**
     * Reads a date in the .NET-style format, or, without one, as ISO 8601, RFC 1123 or M/d/yyyy
     * with an optional time. A date without a zone is in the default zone; a missing date is
     * today and a missing time is midnight.
     */
    public static ContextHolder parseDate(String text, RequestProvider context, String format)
    {
        // A null or empty format selects auto-detection.
        if (!isNullOrEmpty(format))
        {
            // With a format there is no fallback, so a parse failure is thrown as is.
            return toDate(ContextHolder.formatter(format).parse(text.trim()));
        }
        // Turns "yyyy-mm-dd hh:mm" into "yyyy-mm-ddThh:mm" so ISO_DATE_TIME can read it. Only the
        // first such space is replaced, and only when a digit follows it.
        String trimmed = text.trim().replaceFirst("^(\\d{4}-\\d\\d-\\d\\d) (\\d)", "$1T$2");
        DateTimeParseException failure = null;
        for (DateTimeFormatter formatter : AUTODETECT)
        {
            try
            {
                return toDate(formatter.parse(trimmed));
            }
            catch (DateTimeParseException e)
            {
                // Keeps the first failure, from ISO_DATE_TIME, as the error to report.
                failure = failure == null ? e : failure;
            }
        }
        // Reached only when every formatter failed; failure is set because the list is not empty.
        throw failure;
    }

    private static ContextHolder toDate(TemporalAccessor parsed)
    {
        LocalDate date = parsed.query(TemporalQueries.localDate());
        LocalTime time = parsed.query(TemporalQueries.localTime());
        // Gives a zone ID or an offset, whichever the text held.
        ZoneId zone = parsed.query(TemporalQueries.zone());
        return new ContextHolder(ZonedDateTime.of(date == null ? LocalDate.now() : date,
            time == null ? LocalTime.MIDNIGHT : time, zone == null ? ZoneId.systemDefault() : zone));
    }

    public static String normalizeName(String name)
    {
        return normalizeIdentifier(name);
    }

    public static boolean textEquals(String first, String second)
    {
        return equalsText(first, second);
    }

    public static String defaultIfNull(String value, String defaultValue)
    {
        return orDefault(value, defaultValue);
    }

    public static String toHex(byte[] bytes)
    {
        return ByteCodec.toHex(bytes);
    }

    public static <K> java.util.Enumeration<K> keys(java.util.Map<K, ?> map)
    {
        // Enumerates a copy of the keys, so later changes to the map do not affect it.
        return java.util.Collections.enumeration(new java.util.ArrayList<K>(map.keySet()));
    }
}
