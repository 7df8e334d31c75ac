/*
 * Checks that PiFunction returns pi as text for no arguments and rejects any argument with a
 * ConfigException whose code is PI.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PiFunctionTest
{
    @Test
    void piTakesNoArguments() throws Exception
    {
        PiFunction pi = new PiFunction();
        // The expected text is what Double.toString gives for Math.PI.
        assertEquals("3.141592653589793", pi.evaluate(new String[0]));
        ConfigException error = assertThrows(ConfigException.class, () -> pi.evaluate(new String[] { "1" }));
        assertEquals("PI", error.getCode());
    }
}
