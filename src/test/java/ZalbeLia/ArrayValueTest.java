/*
 * Parses an IN list and checks the ArrayValue found on the right side of its comparison.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ArrayValueTest {
    @Test
    void holdsTheItemsOfAnInListAndIsNeverConstant() {
        Comparison in = (Comparison) Query.parse("SELECT * FROM t WHERE id IN (1, 2)").getSelect().getFilter();
        ArrayValue items = (ArrayValue) in.getRight();
        assertEquals(2, items.getItems().length);
        // The list counts as not constant, and its constant value has type NULL. A clone shares
        // the very same items array.
        assertFalse(items.isConstant());
        assertSame(DataType.NULL, items.getConstantValue().getType());
        assertSame(items.getItems(), ((ArrayValue) items.clone()).getItems());
    }
}
