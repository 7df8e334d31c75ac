/*
 * Checks that StartsWithFunction returns a Boolean for a case-ignoring prefix test: Hello starts
 * with he but not lo, and a null first argument gives false.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StartsWithFunctionTest
{
    @Test
    void comparesIgnoringCaseAndNullIsFalse() throws Exception
    {
        StartsWithFunction startsWith = new StartsWithFunction();
        assertEquals(true, startsWith.evaluate(new Object[] { "Hello", "he" }));
        assertEquals(false, startsWith.evaluate(new Object[] { "Hello", "lo" }));
        assertEquals(false, startsWith.evaluate(new Object[] { null, "he" }));
    }
}
