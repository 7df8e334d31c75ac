/*
 * Rewrites parsed SQL statements by overriding the base rewriter's hooks for conditions, selected
 * expressions, values and SELECT statements. Anything holding an aggregate goes to
 * ExpressionNodeRewriter instead of the base rewrite. IF calls become CASE, and MIN, MAX, SUM or
 * AVG applied to a NEGATE call are turned so that NEGATE ends up outermost. rewriteSelect walks
 * the table metadata, the subquery and the join. It builds a new statement only when one of them
 * changed, so an unchanged statement comes back as the same object.
 */
package ZalbeLia;

import java.util.Arrays;

class NegationRewriter extends ExpressionRewriterBase {
    /**
     * True for an AggregateFunction or AggregateReference, for an AliasedColumn with any non-null
     * argument that holds one at any depth, and for a Filter as the Filter overload decides. For
     * example, an alias over f(SUM(x)) is true through two levels of recursion.
     */
    private static boolean containsAggregate(Expression value) {
        boolean found = false;

        if (value instanceof AggregateFunction) {
            found = true;
        } else if (value instanceof AggregateReference) {
            found = true;
        } else if (value instanceof AliasedColumn) {
            for (Expression argument : ((AliasedColumn) value).getArguments()) {
                if (argument == null) {
                    continue;
                }

                found = containsAggregate(argument);
                if (found) {
                    return found;
                }
            }

            // Reached only when no argument held an aggregate, so found is false here.
            return found;
        } else if (value instanceof Filter) {
            found = containsAggregate((Filter) value);
        }

        return found;
    }

    /**
     * Only Comparison and CompoundPredicate are inspected; any other filter counts as
     * aggregate-free. Of a CompoundPredicate, only the sides that are Filters are searched, and
     * the right side only when the left found nothing.
     */
    private static boolean containsAggregate(Filter input) {
        boolean found = false;

        if (input instanceof Comparison) {
            Comparison filter = (Comparison) input;

            Expression left = filter.getLeft();
            Expression right = filter.getRight();

            if (containsAggregate(left) || containsAggregate(right)) {
                found = true;
            }
        } else if (input instanceof CompoundPredicate) {
            CompoundPredicate filter = (CompoundPredicate) input;

            if (filter.getLeft() instanceof Filter) {
                found = containsAggregate((Filter) filter.getLeft());
            }

            if (!found && filter.getRight() instanceof Filter) {
                found = containsAggregate((Filter) filter.getRight());
            }
        }

        return found;
    }

    /**
     * Replaces each aggregate-bearing side of a Comparison with ExpressionNodeRewriter's result,
     * and recurses into the Filter sides of a CompoundPredicate that hold aggregates. Both kinds
     * are rebuilt as new objects even when no side changed, keeping operator, collation and
     * escape. Other filter types come back as given.
     */
    private static Filter hoistAggregates(Filter input) throws Exception {
        Filter output = input;

        if (input instanceof Comparison) {
            Comparison filter = (Comparison) input;

            Expression left = filter.getLeft();
            if (containsAggregate(left)) {
                ExpressionNodeRewriter expressionRewriter = new ExpressionNodeRewriter();
                expressionRewriter.rewrite(left);

                left = expressionRewriter.getResult();
            }

            Expression right = filter.getRight();
            if (containsAggregate(right)) {
                ExpressionNodeRewriter expressionRewriter = new ExpressionNodeRewriter();
                expressionRewriter.rewrite(right);

                right = expressionRewriter.getResult();
            }

            output = new Comparison(left, filter.getOperator(), filter.getCollation(), right, filter.getEscape());
        } else if (input instanceof CompoundPredicate) {
            CompoundPredicate filter = (CompoundPredicate) input;

            Expression left = filter.getLeft();
            if (left instanceof Filter) {
                Filter nestedFilter = (Filter) left;
                if (containsAggregate(nestedFilter)) {
                    left = hoistAggregates(nestedFilter);
                }
            }

            Expression right = filter.getRight();
            if (right instanceof Filter) {
                Filter nestedFilter = (Filter) right;
                if (containsAggregate(nestedFilter)) {
                    right = hoistAggregates(nestedFilter);
                }
            }

            output = new CompoundPredicate(left, filter.getOperator(), right);
        }

        return output;
    }

    @Override
    protected Filter rewriteCondition(Filter input) throws Exception {
        Filter output = input;

        // Filters with aggregates skip the base rewrite entirely, so none of its changes apply to
        // them.
        if (containsAggregate(input)) {
            output = hoistAggregates(output);
        } else {
            output = super.rewriteCondition(output);
        }

        return output;
    }

    @Override
    protected SelectStatement rewriteSelect(SelectStatement statement) throws Exception {
        TableMetadata metadata = statement.getTableMetadata();
        SelectStatement subquery = statement.getSubquery();
        JoinClause join = statement.getJoin();

        boolean changed = false;

        if (metadata != null) {
            // The metadata is rewritten by a separate rewriter; the rewritten statement is taken
            // back from its query.
            NegationRewriter rewriter = new NegationRewriter();
            Query query = new Query(metadata);

            // changed comes from rewriteQuery's result. The metadata read back just below reaches
            // the output only through a rebuild, which needs changed to be set here or further on.
            changed = rewriter.rewriteQuery(query);
            metadata = (TableMetadata) query.getStatement();
        }

        if (subquery != null) {
            SelectStatement newSubquery = rewriteSelect(subquery);

            // The identity comparison works because rewriteSelect returns its argument when
            // nothing changed.
            if (newSubquery != subquery) {
                subquery = newSubquery;
                changed = true;
            }
        }

        if (join != null) {
            SelectStatement selectStatement = join.getSelect();
            Filter condition = join.getCondition();

            SelectStatement newSelect = rewriteSelect(selectStatement);
            Filter newCondition = rewriteCondition(condition);

            // The join is rebuilt when either its select or its condition came back as a different
            // object; its type, alias and natural flag are kept.
            if (newSelect != selectStatement || newCondition != condition) {
                join = new JoinClause(join.getType(), newSelect, newCondition, join.getAlias(), join.isNatural());
                changed = true;
            }
        }

        if (changed) {
            // The statement's own filter, order and limit are carried over as they are; only the
            // join, subquery and metadata take rewritten values.
            statement = new SelectStatement(statement.getSchema(), statement.getCatalog(), statement.getTable(),
                    statement.getFilter(), join, subquery, metadata, statement.getOrderBy(), statement.getLimit());
        }

        return statement;
    }

    @Override
    protected NamedExpr rewriteExpression(NamedExpr value) throws Exception {
        NamedExpr output = value;

        // Aggregate-bearing expressions go to ExpressionNodeRewriter, and its result is cast back
        // to NamedExpr.
        if (containsAggregate(value)) {
            ExpressionNodeRewriter expressionRewriter = new ExpressionNodeRewriter();
            expressionRewriter.rewrite(value);

            output = (NamedExpr) expressionRewriter.getResult();
        } else if (value instanceof AliasedColumn && FunctionUtils.isNamed("IF", value.getName())) {
            AliasedColumn columnValue = (AliasedColumn) value;

            ColumnFilter columns = new ColumnFilter();
            columns.add(null);

            for (Expression column : ((AliasedColumn) super.rewriteExpression(columnValue)).getArguments()) {
                columns.add(column);
            }

            output = new AliasedColumn("CASE", columnValue.getType(), columns);
            output.alias = value.getAlias();
        } else if (ExpressionTypes.isFunctionCall(value)) {
            AliasedColumn column = (AliasedColumn) value;

            // Only a single-argument call whose argument is itself an AliasedColumn qualifies;
            // everything else falls through to the base rewrite.
            if (1 == column.getArguments().size() && column.getArguments().get(0) instanceof AliasedColumn) {
                AliasedColumn argument = (AliasedColumn) column.getArguments().get(0);

                // The function is moved inside the negation, swapping MIN and MAX: MIN(NEGATE(x))
                // becomes NEGATE(MAX(x)). Because min(-x) equals -max(x), the value is preserved.
                // SUM and AVG move unchanged; other functions (ABS, COUNT ...) do not commute.
                if (FunctionUtils.isNamed("NEGATE", argument.getName())
                        && Arrays.asList("MIN", "MAX", "SUM", "AVG").contains(column.getName().toUpperCase())) {
                    // x, the NEGATE call's own first argument, takes NEGATE's place as the
                    // function's argument.
                    Expression argumentValue = argument.getArguments().get(0);
                    if (FunctionUtils.isNamed("MIN", column.getName())) {
                        column = new AliasedColumn("MAX", column.getType(), column.getArguments());
                        column.getArguments().set(0, argumentValue);
                    } else if (FunctionUtils.isNamed("MAX", column.getName())) {
                        column = new AliasedColumn("MIN", column.getType(), column.getArguments());
                        column.getArguments().set(0, argumentValue);
                    } else {
                        // SUM and AVG keep their name: SUM(NEGATE(x)) ends as NEGATE(SUM(x)).
                        column.getArguments().set(0, argumentValue);
                    }

                    // The function is placed into NEGATE's argument list, and the new NEGATE takes
                    // the function's type and the original expression's alias.
                    argument.getArguments().set(0, column);
                    output = new AliasedColumn("NEGATE", column.getType(), argument.getArguments());
                    output.alias = value.getAlias();
                } else {
                    output = super.rewriteExpression(value);
                }
            } else {
                output = super.rewriteExpression(value);
            }
        } else {
            output = super.rewriteExpression(value);
        }

        return output;
    }

    @Override
    protected Expression rewriteValue(Expression value) throws Exception {
        Expression output = value;

        // Same split as in rewriteExpression: aggregate-bearing values go to
        // ExpressionNodeRewriter, all others to the base rewrite.
        if (containsAggregate(value)) {
            ExpressionNodeRewriter expressionRewriter = new ExpressionNodeRewriter();
            expressionRewriter.rewrite(value);

            output = expressionRewriter.getResult();
        } else {
            output = super.rewriteValue(value);
        }

        return output;
    }
}
