/*
 * SinFunction parses its single string argument and returns the sine as a string, so "0" gives
 * "0.0". No argument fails with code SIN, and a non-number fails naming the value.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SinFunctionTest
{
    @Test
    void sineOfOneNumberElseAnError() throws Exception
    {
        SinFunction sin = new SinFunction();
        assertEquals("0.0", sin.evaluate(new String[] { "0" }));
        assertEquals("SIN", assertThrows(ConfigException.class, () -> sin.evaluate(new String[0])).getCode());
        ConfigException error = assertThrows(ConfigException.class, () -> sin.evaluate(new String[] { "abc" }));
        assertEquals("The value 'abc' is not a valid number.", error.getMessage());
    }
}
