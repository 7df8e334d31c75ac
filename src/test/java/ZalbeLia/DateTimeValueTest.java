/*
 * Checks that DateTimeValue.nowUtc formats in UTC and is not earlier than the start of the test.
 * It also checks that a wrapped Date formats in the default zone exactly as SimpleDateFormat does.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.jupiter.api.Test;

class DateTimeValueTest
{
    @Test
    void formatsNowInUtcAndAGivenDateInTheDefaultZone()
    {
        long before = System.currentTimeMillis();
        String now = DateTimeValue.nowUtc().format("yyyy-MM-dd HH:mm:ss.SSS z");
        assertTrue(now.endsWith(" UTC"), now);
        Date date = new Date(1715940000000L);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date), new DateTimeValue(date).format("yyyy-MM-dd HH:mm"));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // Both strings use one fixed-width pattern, so comparing them as text orders them by time.
        assertTrue(now.compareTo(utc.format(new Date(before))) >= 0, now);
    }
}
