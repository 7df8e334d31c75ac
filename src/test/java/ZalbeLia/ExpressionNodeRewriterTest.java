/*
 * Checks that ExpressionNodeRewriter turns the parser's binary operator nodes into EXPR calls
 * whose arguments are the operator, the left operand and the right operand. Trees are compared as
 * text. The text and item helpers here are also imported by the other rewriter tests, so changing
 * their output affects those tests too.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ExpressionNodeRewriterTest {
    // A tree as text: a call as NAME(args), EXPR(op,left,right) among them; a column by name; a
    // constant by value; other nodes by class.
    static String text(Expression node) {
        if (node == null)
            return "null";
        if (node instanceof AliasedColumn) {
            StringBuilder call = new StringBuilder(((AliasedColumn) node).getName()).append('(');
            // A comma goes before every argument except the first; the first is detected by the
            // builder still ending in the opening parenthesis.
            for (Expression argument : ((AliasedColumn) node).getArguments())
                call.append(call.charAt(call.length() - 1) == '(' ? "" : ",").append(text(argument));
            return call.append(')').toString();
        }
        if (node instanceof ColumnSelector)
            return ((ColumnSelector) node).getName();
        // Constants print as the value evaluate(null) returns, with no quoting.
        if (node.isConstant())
            return node.evaluate(null);
        // Wrapper nodes print as the expression they hold, so the wrapper itself does not show.
        if (node instanceof WrapperNode)
            return text(((WrapperNode) node).getExpression());
        if (node instanceof BinaryExpression) {
            BinaryExpression binary = (BinaryExpression) node;
            return text(binary.getLeft()) + binary.getSymbol() + text(binary.getRight());
        }
        return node.getClass().getSimpleName();
    }

    // The first item of "SELECT <sql>".
    static NamedExpr item(String sql) {
        // Parses a one-column SELECT and returns that column, so that test expressions can be
        // written as SQL.
        return Query.parse("SELECT " + sql).getSelect().getColumns().get(0);
    }

    private static Expression rewrite(String sql) throws Exception {
        ExpressionNodeRewriter rewriter = new ExpressionNodeRewriter();
        rewriter.rewrite(item(sql));
        return rewriter.getResult();
    }

    @Test
    void turnsBinaryTreesIntoExprLists() throws Exception {
        // In (a + b) * c, the parenthesised sum becomes the left operand of the product. An AS
        // alias stays on the rewritten result, and operators inside a call's arguments are
        // rewritten in place.
        assertEquals("EXPR(+,a,MAX(b))", text(rewrite("a + MAX(b)")));
        assertEquals("EXPR(*,EXPR(+,a,b),c)", text(rewrite("(a + b) * c")));
        assertEquals("s", ((NamedExpr) rewrite("a - 1 AS s")).getAlias());
        assertEquals("UPPER(EXPR(||,a,b))", text(rewrite("UPPER(a || b)")));
    }
}
