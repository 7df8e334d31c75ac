package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ToUtcFunctionTest
{
    @Test
    void convertsToUtcInDotNetFormats() throws Exception
    {
        ToUtcFunction toUtc = new ToUtcFunction();
        String date = "2024-05-17T10:00:00+02:00";
        // An offset of +02:00 moves 10:00 back to 08:00.
        assertEquals("2024-05-17T08:00:00", toUtc.formatValue(date, new String[] { "s" }));
        assertEquals("Friday, May 17, 2024 8:00:00 AM", toUtc.formatValue(date, new String[] { "F" }));
        assertEquals("Fri, 17 May 2024 08:00:00 GMT", toUtc.formatValue(date, new String[] { "r" }));
        assertEquals("133604064000000000", toUtc.formatValue(date, new String[] { "file" }));
        // With an empty first option, the second option supplies the custom pattern.
        assertEquals("05/17/24 08:00 +00", toUtc.formatValue("05/17/24 10:00 +02", new String[] { "", "MM/dd/yy HH:mm zz" }));
        // A backslash makes Z literal, and fffffff keeps all seven fractional digits of the input.
        assertEquals("2024-05-17 08:00:00.1234567Z",
            toUtc.formatValue("2024-05-17T10:00:00.1234567+02:00", new String[] { "yyyy-MM-dd HH:mm:ss.fffffff\\Z" }));
        ConfigException error = assertThrows(ConfigException.class, () -> toUtc.formatValue("junk", null));
        assertEquals("toutc", error.getCode());
    }
}
