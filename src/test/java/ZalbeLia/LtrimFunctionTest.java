/*
 * Checks that the left-trim function drops the leading spaces and tab of its single argument and
 * keeps the trailing space.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LtrimFunctionTest
{
    @Test
    void stripsLeadingWhitespaceOnly() throws Exception
    {
        LtrimFunction ltrim = new LtrimFunction();
        assertEquals("abc ", ltrim.evaluate(new Object[] { " \t  abc " }));
    }
}
