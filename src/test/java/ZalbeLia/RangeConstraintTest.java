/*
 * Checks how RangeConstraint.combineWith merges two constraints on one operand: tightening,
 * collapsing to equality, detecting an empty range, keeping pairs it cannot merge, and comparing
 * numbers as numbers. The helpers build a constraint on a literal and render a result array as
 * operator, value and ';' for each entry.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RangeConstraintTest {
    private static RangeConstraint constraint(CompareOp operator, String value) {
        return new RangeConstraint(new RangeValue(new ValueOperand(new LiteralExpression(DataType.NUMBER, value))), operator,
                ConstraintOrigin.Condition);
    }

    private static String text(RangeConstraint[] constraints) {
        StringBuilder text = new StringBuilder();
        for (RangeConstraint constraint : constraints)
            text.append(constraint.getOperator()).append(' ').append(constraint.toRange().evaluate(null)).append(';');
        return text.toString();
    }

    @Test
    void mergesTwoConstraintsOnOneOperand() {
        // Of < 5 and < 3, only the tighter < 3 survives.
        assertEquals("SMALLER 3;", text(constraint(CompareOp.SMALLER, "5").combineWith(constraint(CompareOp.SMALLER, "3"), 0)));
        // Combining >= 5 with <= 5 leaves only 5, so a single EQUAL comes back.
        RangeConstraint[] equal = constraint(CompareOp.BIGGER_EQUAL, "5").combineWith(constraint(CompareOp.SMALLER_EQUAL, "5"), 0);
        assertEquals("EQUAL 5;", text(equal));
        assertTrue(equal[0].admits(ConstraintOrigin.ValuePropagation));
        // > 5 and < 3 cannot both hold, so the result is empty.
        assertEquals("", text(constraint(CompareOp.BIGGER, "5").combineWith(constraint(CompareOp.SMALLER, "3"), 0)));
        // With Integer.MIN_VALUE as the second argument, the same kind of contradiction is not
        // resolved and both constraints come back.
        assertEquals("BIGGER 10;SMALLER 9;", text(constraint(CompareOp.BIGGER, "10").combineWith(constraint(CompareOp.SMALLER, "9"), Integer.MIN_VALUE)));
        // LIKE is not merged with EQUAL, so both are kept.
        assertEquals("LIKE 1;EQUAL 2;", text(constraint(CompareOp.LIKE, "1").combineWith(constraint(CompareOp.EQUAL, "2"), 0)));
    }

    @Test
    void comparesNumbersAsNumbersAndCutsTextToTheLimit() {
        // As numbers, 10 is bigger than 9, so >= 10 is kept; compared as text, 9 would win
        // instead.
        assertEquals("BIGGER_EQUAL 10;", text(constraint(CompareOp.BIGGER_EQUAL, "9").combineWith(constraint(CompareOp.BIGGER_EQUAL, "10"), 0)));
        RangeConstraint abcd = new RangeConstraint(new RangeValue(new ValueOperand(new LiteralExpression(DataType.STRING, "abcd"))),
                CompareOp.EQUAL, ConstraintOrigin.Condition);
        RangeConstraint abc = new RangeConstraint(new RangeValue(new ValueOperand(new LiteralExpression(DataType.STRING, "abc"))),
                CompareOp.EQUAL, ConstraintOrigin.Condition);
        // With 3 as the second argument, combining abcd with abc returns the receiver abcd itself
        // as the first entry.
        assertSame(abcd, abcd.combineWith(abc, 3)[0]);
    }
}
