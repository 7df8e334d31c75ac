package ZalbeLia;

/**
 * Rewrites one select item it matches.
 */
public interface ExpressionRewriter {
    /**
     * Returns the replacement for an item that matches accepted.
     */
    Expression rewrite(NamedExpr expression) throws Exception;

    boolean matches(NamedExpr expression);
}
