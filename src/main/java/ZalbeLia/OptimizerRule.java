package ZalbeLia;

import java.util.Arrays;

/**
 * A rule that rewrites a statement into one the provider runs better, or gives null when it does
 * not apply. The schema it is made with is not needed by the rules here.
 */
abstract class OptimizerRule {
    protected final PropertyBag options;

    protected OptimizerRule(TableMetadata schema, PropertyBag options) {
        this.options = options;
    }

    protected abstract TableMetadata rewrite(TableMetadata statement) throws Exception;

    protected RuleResult apply(RuleContext context, TableMetadata statement) throws Exception {
        TableMetadata rewritten = rewrite(statement);
        return rewritten == null ? null : new RuleResult(rewritten);
    }

    /**
     * The node as a function call, or null when it is not one.
     */
    protected FunctionCall getFunction(SqlNode node) {
        return node instanceof FunctionCall ? (FunctionCall) node : null;
    }

    protected boolean isExcludedFunction(FunctionCall function) {
        String excluded = options == null ? null : options.get("ExcludedFunctions");
        return excluded != null && Arrays.asList(excluded.toUpperCase().split("\\s*,\\s*")).contains(function.getName().toUpperCase());
    }
}
