package ZalbeLia;

/**
 * Rewrites one node it can handle.
 */
public interface NodeRewriter {
    SqlNode rewrite(ColumnDefinition node) throws Exception;

    boolean canRewrite(ColumnDefinition node);
}
