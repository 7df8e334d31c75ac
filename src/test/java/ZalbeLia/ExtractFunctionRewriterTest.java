/*
 * Checks that ExtractFunctionRewriter replaces EXTRACT calls whose first argument names a date
 * part. A compound part such as hour_minute becomes an EXTRACT wrapper around DATEPART(HOUR) * 100
 * + DATEPART(MINUTE). A single part such as YEAR becomes a bare DATEPART call. An unknown part is
 * an error.
 */
package ZalbeLia;

import static ZalbeLia.ExpressionNodeRewriterTest.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ExtractFunctionRewriterTest {
    private final ExtractFunctionRewriter rewriter = new ExtractFunctionRewriter();

    /**
     * Prints a DATEPART call as its name followed by its evaluated first argument, for example
     * DATEPART(HOUR).
     */
    private static String part(SqlNode datePart) {
        AliasedColumn call = (AliasedColumn) datePart;
        return call.getName() + "(" + call.getArguments().get(0).evaluate(null) + ")";
    }

    @Test
    void combinesDateParts() throws Exception {
        // Lower-case hour_minute is accepted here, and upper-case SECOND_MICROSECOND is accepted
        // below; the parts come out upper-case either way.
        NamedExpr extract = item("EXTRACT('hour_minute', ts)");
        assertTrue(rewriter.canRewrite(extract));
        WrapperNode result = (WrapperNode) rewriter.rewrite(extract);
        assertEquals("EXTRACT", result.getName());
        BinaryExpression plus = (BinaryExpression) result.getExpression();
        // The product is the left operand of the sum, so the multiplication is applied first: an
        // hour of 10 and a minute of 30 give 10 * 100 + 30 = 1030.
        BinaryExpression times = (BinaryExpression) plus.getLeft();
        assertEquals("+", plus.getSymbol());
        assertEquals("DATEPART(HOUR)", part(times.getLeft()));
        assertEquals("100", times.getRight().evaluate(null));
        assertEquals("DATEPART(MINUTE)", part(plus.getRight()));
        BinaryExpression micro = (BinaryExpression) ((WrapperNode) rewriter.rewrite(item("EXTRACT('SECOND_MICROSECOND', ts) AS m"))).getExpression();
        // For SECOND_MICROSECOND the seconds are scaled by 1000000, so 5 seconds and 250
        // microseconds give 5000250.
        assertEquals("1000000", ((BinaryExpression) micro.getLeft()).getRight().evaluate(null));
        assertEquals("DATEPART(YEAR)", part(rewriter.rewrite(item("EXTRACT('YEAR', ts)"))));
    }

    @Test
    void refusesUnknownParts() {
        // The ConfigException message names the value, the parameter and the function.
        Exception error = assertThrows(ConfigException.class, () -> rewriter.rewrite(item("EXTRACT('FORTNIGHT', ts)")));
        assertEquals("The 'FORTNIGHT' value for parameter part in function 'EXTRACT' is invalid.", error.getMessage());
        // A call with only the part argument cannot be rewritten.
        assertFalse(rewriter.canRewrite(item("EXTRACT('YEAR')")));
    }
}
