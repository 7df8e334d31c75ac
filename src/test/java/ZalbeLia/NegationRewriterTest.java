/*
 * Checks the rewrite that pulls a negation out of MIN, MAX and SUM, swapping MIN with MAX, so that
 * the aggregate works on the plain column. The helper parses "SELECT item FROM t", rewrites it in
 * place and renders the first column as text. The rewrite reaches aggregates nested in other
 * functions, CASE branches and arithmetic, while ABS keeps its negation inside. IF is rendered in
 * its CASE form.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NegationRewriterTest {
    private static String rewrite(String item) throws Exception {
        Query query = Query.parse("SELECT " + item + " FROM t");
        new NegationRewriter().rewriteQuery(query);
        return ExpressionNodeRewriterTest.text(query.getSelect().getColumns().get(0));
    }

    @Test
    void movesFunctionsInsideTheNegationWhereTheyCommute() throws Exception {
        // MIN(-x) equals -MAX(x): for x in {1, 3}, MIN(-1, -3) = -3 = -MAX(1, 3).
        assertEquals("NEGATE(MAX(x))", rewrite("MIN(-x)"));
        assertEquals("NEGATE(MIN(x))", rewrite("MAX(-x)"));
        // SUM commutes with negation directly: -1 + -3 = -(1 + 3).
        assertEquals("NEGATE(SUM(x))", rewrite("SUM(-x)"));
        // ABS is left alone, since |-x| is not -|x|.
        assertEquals("ABS(NEGATE(x))", rewrite("ABS(-x)"));
        // IF shows up as a CASE node, and with no negation in it nothing changes.
        assertEquals("CASE(null,Comparison,a,b)", rewrite("IF(x > 0, a, b)"));
        // Aggregates nested in ROUND, in a CASE branch or in an addition are rewritten in place,
        // and the outer expression is kept.
        assertEquals("ROUND(NEGATE(MAX(x)),2)", rewrite("ROUND(MIN(-x), 2)"));
        assertEquals("CASE(null,Comparison,NEGATE(MIN(y)),0)", rewrite("IF(x > 0, MAX(-y), 0)"));
        assertEquals("x+NEGATE(MAX(y))", rewrite("x + MIN(-y)"));
        assertEquals("ROUND(x+NEGATE(MAX(y)),2)", rewrite("ROUND(x + MIN(-y), 2)"));
    }

    @Test
    void keepsTheAliasesOfTheItems() throws Exception {
        Query query = Query.parse("SELECT MIN(-price) AS lo, IF(a>0,'p','n') AS sign FROM t");
        new NegationRewriter().rewriteQuery(query);
        assertEquals("lo", query.getSelect().getColumns().get(0).getAlias());
        assertEquals("sign", query.getSelect().getColumns().get(1).getAlias());
    }

    @Test
    void keepsTheRewriteOfADerivedTable() throws Exception {
        SelectStatement inner = Query.parse("SELECT MIN(-x) FROM t").getSelect();
        Query query = new Query(new SelectStatement(null, null, "t", null, null, null, inner, null, -1));
        // A rewrite inside the derived table's select counts as a change, so true is returned; a
        // query with nothing to rewrite returns false.
        assertTrue(new NegationRewriter().rewriteQuery(query));
        assertEquals("NEGATE(MAX(x))", ExpressionNodeRewriterTest.text(query.getSelect().getTableMetadata().getColumns().get(0)));
        assertFalse(new NegationRewriter().rewriteQuery(Query.parse("SELECT x FROM t")));
    }
}
