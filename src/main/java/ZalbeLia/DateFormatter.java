package ZalbeLia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as text in UTC with English month names.
 */
class DateFormatter {
    static String format(Date date, String pattern) {
        // A new SimpleDateFormat per call, because instances are not thread-safe. English month
        // names do not depend on the default locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // UTC, whatever the JVM's default time zone is.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
