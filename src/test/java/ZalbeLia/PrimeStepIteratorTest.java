/*
 * Checks PrimeStepIterator, which steps from a start toward a limit, drops candidates with small
 * prime factors and returns null at the end. Ranges far beyond long are covered, and so is the
 * refusal of a zero step.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class PrimeStepIteratorTest
{
    private static List<Long> walk(long start, long limit, long step) throws Exception
    {
        // walk collects every value until next() returns null, which marks the end of the range.
        PrimeStepIterator iterator = new PrimeStepIterator(BigInteger.valueOf(start), BigInteger.valueOf(limit),
            BigInteger.valueOf(step));
        List<Long> values = new ArrayList<>();
        for (BigInteger value = iterator.next(); value != null; value = iterator.next()) {
            values.add(value.longValue());
        }
        return values;
    }

    @Test
    void yieldsTheCandidatesNoSmallPrimeDivides() throws Exception
    {
        // Stepping by 2 from 1 drops 9, 15, 21, 25, 27, 33, 35, 39, 45, 49, 51, 55 and 57, all
        // multiples of 3, 5 or 7, while 1, 3, 5 and 7 themselves are kept.
        assertEquals(List.of(1L, 3L, 5L, 7L, 11L, 13L, 17L, 19L, 23L, 29L, 31L, 37L, 41L, 43L, 47L, 53L),
            walk(1, 58, 2));
    }

    @Test
    void walksRangesWiderThanAnInt() throws Exception
    {
        // The start is 2^159 + 1, far past long, so the iterator must work in BigInteger; the
        // first value is only checked to be odd and not below the start.
        BigInteger start = BigInteger.ONE.shiftLeft(159).add(BigInteger.ONE);
        PrimeStepIterator iterator = new PrimeStepIterator(start, BigInteger.ONE.shiftLeft(160),
            BigInteger.TWO);
        BigInteger value = iterator.next();
        assertTrue(value.compareTo(start) >= 0 && value.testBit(0));
    }

    @Test
    void refusesAZeroStep()
    {
        // A zero step would never advance, so the constructor throws with this message.
        assertEquals("m_Step should not be ZERO.", assertThrows(InvalidArgumentException.class,
            () -> new PrimeStepIterator(BigInteger.ONE, BigInteger.TEN, BigInteger.ZERO)).getMessage());
    }
}
