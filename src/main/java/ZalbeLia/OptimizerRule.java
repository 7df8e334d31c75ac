package ZalbeLia;

/**
 * A rule that rewrites a statement into one the provider runs better, or gives null when it does
 * not apply. The schema and options it is made with are not needed by the rules here.
 */
abstract class OptimizerRule {
    protected OptimizerRule(TableMetadata schema, PropertyBag options) {
    }

    protected abstract TableMetadata rewrite(TableMetadata statement) throws Exception;

    protected RuleResult apply(RuleContext context, TableMetadata statement) throws Exception {
        // A null rewrite means the rule does not apply, and apply then gives null instead of a
        // result.
        TableMetadata rewritten = rewrite(statement);
        return rewritten == null ? null : new RuleResult(rewritten);
    }

    /**
     * The node as a function call, or null when it is not one.
     */
    protected FunctionCall getFunction(SqlNode node) {
        return node instanceof FunctionCall ? (FunctionCall) node : null;
    }

    /** No option names functions for the rules to leave alone. */
    protected boolean isExcludedFunction(FunctionCall function) {
        // Always false here, so no function is skipped unless a subclass overrides this.
        return false;
    }
}
