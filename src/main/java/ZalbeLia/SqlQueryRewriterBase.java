package ZalbeLia;

/**
 * Rewrites SQL text into other SQL text.
 */
abstract class SqlQueryRewriterBase {

    public String rewrite(String sql) {
        // The public entry point; subclasses supply rewriteQuery.
        return rewriteQuery(sql);
    }

    protected abstract String rewriteQuery(String sql);
}
