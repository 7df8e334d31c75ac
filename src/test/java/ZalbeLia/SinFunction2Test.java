/*
 * Checks that SinFunction2 takes radians as a Double and returns sin(π/2) as exactly 1.0, and null
 * for a null argument.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class SinFunction2Test
{
    @Test
    void sineOfRadiansAndNullForNull() throws Exception
    {
        SinFunction2 sin = new SinFunction2();
        assertEquals(1.0, sin.evaluate(new Object[] { Math.PI / 2 }));
        assertNull(sin.evaluate(new Object[] { null }));
    }
}
