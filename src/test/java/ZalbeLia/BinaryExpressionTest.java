/*
 * Checks constant folding by evaluate on parsed binary expressions, built with the item helper
 * from ExpressionNodeRewriterTest.
 */
package ZalbeLia;

import static ZalbeLia.ExpressionNodeRewriterTest.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class BinaryExpressionTest {
    @Test
    void foldsConstants() {
        ConstantValue text = item("'a' + 'b'").evaluate();
        assertEquals(DataType.STRING, text.getType());
        assertEquals("ab", text.asString(null));
        // Arithmetic folds to DOUBLE even for integers: 3 * 4 gives "12.0", and 1 + 2 * 3 gives
        // "7.0", so multiplication binds tighter. A string times a number gives 0.0, and division
        // by zero gives Infinity rather than an error.
        ConstantValue product = item("3 * 4").evaluate();
        assertEquals(DataType.DOUBLE, product.getType());
        assertEquals("12.0", product.asString(null));
        assertEquals("7.0", item("1 + 2 * 3").evaluate().asString(null));
        assertEquals("0.0", item("'a' * 3").evaluate().asString(null));
        assertEquals("Infinity", item("1 / 0").evaluate().asString(null));
    }

    @Test
    void givesNullForANullOperandOrAColumn() {
        // A NULL operand or a column reference such as price can't be folded, so the result is
        // typed NULL.
        assertSame(DataType.NULL, item("NULL || 'x'").evaluate().getType());
        assertSame(DataType.NULL, item("price * 2").evaluate().getType());
    }
}
