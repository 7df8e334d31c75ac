package ZalbeLia;

/**
 * Walks expressions and SELECT statements, rebuilding a node only when a part of it changed.
 * Subclasses override the steps they rewrite.
 */
abstract class ExpressionRewriterBase {
    private Expression result;

    public void rewrite(Expression expression) throws Exception {
        // Kept for getResult. It is the same object as expression when nothing changed.
        result = rewriteNode(expression);
    }

    public Expression getResult() {
        return result;
    }

    /**
     * Rewrites the query's SELECT: its structure (rewriteSelect), its items and its filter. The
     * query gets the new statement; true when anything changed.
     */
    public boolean rewriteQuery(Query query) throws Exception {
        SelectStatement select = query.getSelect();
        if (select == null)
            return false;
        // rewriteSelect works on the original. The items and filter below are still rewritten from
        // the original, not from its result, and then replace those of the result.
        SelectStatement rewritten = rewriteSelect(select);
        boolean changed = rewritten != select;
        ColumnFilter<NamedExpr> columns = new ColumnFilter<NamedExpr>();
        for (NamedExpr column : select.getColumns()) {
            NamedExpr newColumn = rewriteExpression(column);
            // A change is detected by identity: a rewrite that returns the same object counts as
            // unchanged.
            changed |= newColumn != column;
            columns.add(newColumn);
        }
        // A missing filter stays null.
        Filter filter = select.getFilter() == null ? null : rewriteCondition(select.getFilter());
        changed |= filter != select.getFilter();
        if (changed) {
            // The original statement is never edited. When rewriteSelect returned it, a clone
            // takes the new items and filter.
            if (rewritten == select)
                rewritten = (SelectStatement) select.clone();
            rewritten.setColumns(columns);
            rewritten.setFilter(filter);
            // Set only when something changed, so an unchanged query keeps its own statement.
            query.statement = rewritten;
        }
        return changed;
    }

    protected SelectStatement rewriteSelect(SelectStatement statement) throws Exception {
        return statement;
    }

    protected Expression rewriteNode(Expression node) throws Exception {
        // Only wrappers and calls are entered; every other node comes back as is.
        if (node instanceof WrapperNode)
            return rewriteWrapper((WrapperNode) node);
        if (node instanceof AliasedColumn)
            return rewriteList((AliasedColumn) node);
        return node;
    }

    protected NamedExpr rewriteWrapper(WrapperNode wrapper) throws Exception {
        return rewrap(wrapper, rewriteNode(wrapper.getExpression()));
    }

    protected NamedExpr rewriteList(AliasedColumn list) throws Exception {
        return rewriteArguments(list, false);
    }

    /**
     * The sides of a comparison are values; the sides of AND and OR are conditions.
     */
    protected Filter rewriteCondition(Filter condition) throws Exception {
        // Only comparisons and AND/OR are entered, and other conditions return unchanged. A new
        // node is built only when a side changed, keeping operator, collation and escape.
        if (condition instanceof Comparison) {
            Comparison comparison = (Comparison) condition;
            Expression left = rewriteValue(comparison.getLeft());
            Expression right = rewriteValue(comparison.getRight());
            if (left != comparison.getLeft() || right != comparison.getRight())
                return new Comparison(left, comparison.getOperator(), comparison.getCollation(), right, comparison.getEscape());
        } else if (condition instanceof CompoundPredicate) {
            CompoundPredicate compound = (CompoundPredicate) condition;
            Expression left = rewriteValue(compound.getLeft());
            Expression right = rewriteValue(compound.getRight());
            if (left != compound.getLeft() || right != compound.getRight())
                return new CompoundPredicate(left, compound.getOperator(), right);
        }
        return condition;
    }

    /**
     * A call's arguments, and what an item wraps, are values.
     */
    protected NamedExpr rewriteExpression(NamedExpr expression) throws Exception {
        if (expression instanceof WrapperNode)
            return rewrap((WrapperNode) expression, rewriteValue(((WrapperNode) expression).getExpression()));
        // Items other than wrappers and calls return unchanged.
        return expression instanceof AliasedColumn ? rewriteArguments((AliasedColumn) expression, true) : expression;
    }

    /**
     * The sides of arithmetic are values.
     */
    protected Expression rewriteValue(Expression value) throws Exception {
        // NamedExpr is tested before Filter, so a node that is both is rewritten as an item.
        if (value instanceof NamedExpr)
            return rewriteExpression((NamedExpr) value);
        if (value instanceof Filter)
            return rewriteCondition((Filter) value);
        if (value instanceof BinaryExpression) {
            BinaryExpression binary = (BinaryExpression) value;
            Expression left = rewriteValue(binary.getLeft());
            Expression right = rewriteValue(binary.getRight());
            if (left != binary.getLeft() || right != binary.getRight())
                return new BinaryExpression(binary.getOperator(), (SqlNode) left, (SqlNode) right);
        }
        return value;
    }

    /**
     * The wrapper around the rewritten expression; the wrapper itself when it did not change.
     */
    private static NamedExpr rewrap(WrapperNode wrapper, Expression inner) {
        return inner == wrapper.getExpression() ? wrapper : new WrapperNode(wrapper.getName(), (SqlNode) inner);
    }

    /**
     * The call with each argument rewritten as a node, or as a value; the call itself when none
     * changed.
     */
    private NamedExpr rewriteArguments(AliasedColumn call, boolean asValues) throws Exception {
        ColumnFilter<Expression> arguments = new ColumnFilter<Expression>();
        boolean changed = false;
        for (Expression argument : call.getArguments()) {
            // A null argument stays null and counts as unchanged.
            Expression newArgument = argument == null ? null : asValues ? rewriteValue(argument) : rewriteNode(argument);
            changed |= newArgument != argument;
            arguments.add(newArgument);
        }
        // The new call keeps the name, alias and context.
        return changed ? new AliasedColumn(call.getName(), call.getAlias(), arguments, call.getContext()) : call;
    }
}
