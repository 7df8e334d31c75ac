package ZalbeLia;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

/**
 * Turns values read from the server into text; timestamps follow the date pattern.
 */
public class ValueFormatter
{
    /**
     * A shared instance: a date format set on it applies to every caller that formats through it.
     */
    public static final ValueFormatter DEFAULT = new ValueFormatter();

    private String dateFormat;

    public void setDateFormat(String dateFormat)
    {
        this.dateFormat = dateFormat;
    }

    public String format(Object value)
    {
        if (value == null)
            return null;
        // An Instant becomes a Date so that the pattern applies to it too; without a pattern both
        // fall back to toString.
        if (value instanceof Instant)
            value = Date.from((Instant) value);
        if (value instanceof Date && dateFormat != null)
            return new SimpleDateFormat(dateFormat).format((Date) value);
        return value.toString();
    }

    /**
     * A date as the connection writes date literals.
     */
    public String convert(ContextHolder date)
    {
        return format(date.toDate());
    }
}
