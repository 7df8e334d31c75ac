/*
 * Checks that IifToCaseRewriter turns IIF(condition, then, else) into a CASE call that keeps the
 * alias. It refuses IIF with the wrong number of arguments and returns other expressions as they
 * are.
 */
package ZalbeLia;

import static ZalbeLia.ExpressionNodeRewriterTest.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IifToCaseRewriterTest {
    @Test
    void rewritesIifAsCase() throws Exception {
        IifToCaseRewriter rewriter = new IifToCaseRewriter();
        NamedExpr iif = item("IIF(x > 0, 'p', 'n') AS s");
        assertTrue(rewriter.matches(iif));
        AliasedColumn caseCall = (AliasedColumn) rewriter.rewrite(iif);
        assertEquals("CASE", caseCall.getName());
        assertEquals("s", caseCall.getAlias());
        // The CASE call has no subject, so its first argument is null; the condition comes second
        // and the else value fourth.
        assertNull(caseCall.getArguments().get(0));
        assertEquals(">", ((Comparison) caseCall.getArguments().get(1)).getOperator());
        assertEquals("n", caseCall.getArguments().get(3).evaluate(null));
        // An IIF with only two arguments does not match.
        assertFalse(rewriter.matches(item("IIF(x > 0, 'p')")));
        // An expression that is not an IIF comes back as the plain column.
        assertInstanceOf(ColumnSelector.class, rewriter.rewrite(item("x")));
    }
}
