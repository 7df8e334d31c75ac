/*
 * Checks that CeilingFunction rounds a number or numeric text up to a whole long, passes null
 * through, and rejects an empty argument list with a message that gives the allowed range of 1 to
 * 255 arguments.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CeilingFunctionTest
{
    @Test
    void roundsUpToAWholeNumberAndPassesNull() throws Exception
    {
        CeilingFunction ceiling = new CeilingFunction();
        assertEquals(3L, ceiling.evaluate(new Object[] { 2.1 }));
        // Rounding up moves toward positive infinity, so -2.5 becomes -2, not -3, and text input
        // is parsed as a number first.
        assertEquals(-2L, ceiling.evaluate(new Object[] { "-2.5" }));
        assertNull(ceiling.evaluate(new Object[] { null }));
        ConfigException error = assertThrows(ConfigException.class, () -> ceiling.evaluate(new Object[0]));
        assertEquals("The function CEILING takes 1 to 255 arguments, not 0.", error.getMessage());
    }
}
