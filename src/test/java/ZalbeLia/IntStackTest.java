/*
 * Checks that IntStack holds twenty values, that depth and peek report 20 and 19, that the values
 * pop in reverse order, and that popping an empty stack throws ArrayIndexOutOfBoundsException.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class IntStackTest
{
    @Test
    void popsInReverseOrderPastGrowthAndThrowsWhenEmpty()
    {
        IntStack stack = new IntStack();
        for (int i = 0; i < 20; i++)
            stack.push(i);
        assertEquals(20, stack.depth());
        assertEquals(19, stack.peek());
        for (int i = 19; i >= 0; i--)
            assertEquals(i, stack.pop());
        assertThrows(ArrayIndexOutOfBoundsException.class, stack::pop);
    }
}
