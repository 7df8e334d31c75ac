/*
 * Checks that RandomFunction returns a fixed value for a given seed, whether the seed is a number
 * or text, and differing values when called without a seed.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class RandomFunctionTest
{
    @Test
    void aSeedGivesAFixedValue() throws Exception
    {
        RandomFunction rand = new RandomFunction();
        assertEquals(0.7275636800328681, rand.evaluate(new Object[] { 42 }));
        assertEquals(0.730967787376657, rand.evaluate(new Object[] { "x" }));
        // Unseeded calls are expected to differ from each other.
        assertNotEquals(rand.evaluate(new Object[0]), rand.evaluate(new Object[0]));
    }
}
