/*
 * For a non-constant node the MIN function returns the row's single value as it is, and null when
 * the argument array is empty or null.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class MinFunctionTest
{
    @Test
    void aNonConstantNodeGivingTheRowValue() throws Exception
    {
        MinFunction min = new MinFunction(false);
        assertEquals(5, min.evaluate(new Object[] { 5 }));
        assertNull(min.evaluate(new Object[0]));
        assertNull(min.evaluate((Object[]) null));
    }
}
