/*
 * Checks that CharFunction turns a code or numeric text into its single character, and gives null
 * for codes above 255, for text that is not a number, and for null.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class CharFunctionTest
{
    @Test
    void givesTheCharacterOfCodesUpTo255Only() throws Exception
    {
        CharFunction function = new CharFunction();
        assertEquals("A", function.evaluate(new Object[] { 65 }));
        assertEquals("\u00ff", function.evaluate(new Object[] { "255" }));
        // A code outside the range gives null rather than an exception.
        assertNull(function.evaluate(new Object[] { 300 }));
        assertNull(function.evaluate(new Object[] { "x" }));
        assertNull(function.evaluate(new Object[] { null }));
    }
}
