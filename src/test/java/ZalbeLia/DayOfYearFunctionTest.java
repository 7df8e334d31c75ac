/*
 * Checks DayOfYearFunction on an autodetected date, on a date read with a given pattern, and on an
 * unreadable value.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DayOfYearFunctionTest
{
    @Test
    void dayOfYearOfAutodetectedOrFormattedDates() throws Exception
    {
        DayOfYearFunction dayOfYear = new DayOfYearFunction();
        // 61 is 31+29+1. The second date is the last day of a leap year, hence 366, returned as
        // text.
        assertEquals("61", dayOfYear.formatValue("2024-03-01", null));
        assertEquals("366", dayOfYear.formatValue("12/31/24", new String[] { "MM/dd/yy" }));
        ConfigException error = assertThrows(ConfigException.class, () -> dayOfYear.formatValue("junk", null));
        assertEquals("dayofyear", error.getCode());
    }
}
