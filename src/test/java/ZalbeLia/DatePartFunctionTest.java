/*
 * Runs DatePartFunction over one Sunday timestamp for every date part it names, with and without a
 * datefirst argument. It also checks the error messages for a null part, a bad datefirst, an
 * unknown part and a time-zone part.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.format.DateTimeParseException;
import org.junit.jupiter.api.Test;

class DatePartFunctionTest
{
    private static final String DATE = "2024-05-19 13:45:30.123";
    private final DatePartFunction datePart = new DatePartFunction();

    private Object part(Object... args) throws Exception
    {
        return datePart.evaluate(args);
    }

    @Test
    void readsEachPartOfASundayInMay() throws Exception
    {
        String[] parts = { "year", "QQ", "month", "dy", "day", "week", "dw", "hour", "mi", "ss", "ms", "mcs", "ns",
            "isowk", "isodow", "isoyear" };
        // dy is 140, since 31+29+31+30+19 counts the leap-year February. dw is 1 because without
        // datefirst the week starts on Sunday. mcs and ns scale the 123 milliseconds.
        int[] values = { 2024, 2, 5, 140, 19, 21, 1, 13, 45, 30, 123, 123000, 123000000, 20, 7, 2024 };
        for (int i = 0; i < parts.length; i++)
        {
            assertEquals(values[i], part(parts[i], DATE), parts[i]);
        }
        // datefirst 1 starts weeks on Monday, so the same Sunday becomes day 7 and falls in week
        // 20 instead of 21. The argument may be passed as a string or an int.
        assertEquals(7, part("dw", DATE, "1"));
        assertEquals(20, part("week", DATE, 1));
        assertNull(part("year", ""));
        assertNull(part("year", null));
    }

    @Test
    void reportsTheMistakesItChecks()
    {
        String[][] cases = { { null, DATE, "7", "The date part cannot be null." },
            { "dw", DATE, "9", "The datefirst parameter must be an integer from 1 to 7." },
            { "fortnight", DATE, "7", "Invalid date-part string." }, { "tz", DATE, "7", "TZoffset is not yet supported." } };
        for (String[] c : cases)
        {
            ConfigException error = assertThrows(ConfigException.class, () -> part(c[0], c[1], c[2]));
            assertEquals(c[3], error.getMessage());
        }
        // An unparseable date is not wrapped; java.time's DateTimeParseException reaches the
        // caller.
        assertThrows(DateTimeParseException.class, () -> part("year", "junk"));
    }
}
