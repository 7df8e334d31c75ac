/*
 * Rewrites a SELECT whose only item is MIN or MAX of one column into a sorted query limited to one
 * row. rewrite checks the statement's shape, gathers aggregate items into a shared list through
 * isMinMaxCandidate, then builds the new statement on a clone. apply gates the rule on the
 * connection: it needs a connection that can look up indexes and an index whose coverage suits the
 * query before the base rule's apply runs.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

// Aggregate SELECT min(x) FROM t; (or max(x)) ==> SELECT x FROM t ORDER BY x ASC (or DESC) LIMIT 1;
class MinMaxSortRule extends OptimizerRule
{
    private static String minLabel = "MIN";
    private static String maxLabel = "MAX";

    /**
     * Cleared at the start of each rewrite, so candidates from an earlier statement never carry
     * over.
     */
    private List<AliasedColumn> candidates = new ArrayList<AliasedColumn>();  // MIN/MAX select items with a single column argument

    public MinMaxSortRule(TableMetadata schema, PropertyBag propertyBag)
    {
        super(schema, propertyBag);
    }

    // is this a min or max aggregate function with one column argument
    private boolean isMinMaxCandidate(SqlNode item) throws Exception
    {
        FunctionCall function = getFunction(item);
        if (function == null)
            return false; // not a function

        if (FunctionUtils.namesEqual(function.getName(), minLabel) ||
                FunctionUtils.namesEqual(function.getName(), maxLabel))
        {
            ColumnFilter args = ((AliasedColumn)item).getArguments();
            if (args != null && args.size() == 1)
            {
                if (args.get(0) instanceof ColumnSelector)
                {
                    // An excluded MIN or MAX still returns true but is not added, so a statement
                    // whose only item is excluded passes the loop in rewrite with an empty list
                    // and then ends at the column == null check.
                    if (!isExcludedFunction(function))
                        candidates.add((AliasedColumn)item);
                    return true; // found candidate
                }
            }
        }
        return false;
    }

    @Override
    protected TableMetadata rewrite(TableMetadata statement) throws Exception {
        candidates.clear();
        // Every case the rule does not handle, starting with non-SELECT statements, returns null.
        if (!(statement instanceof SelectStatement))
            return null;

        // Any DISTINCT, GROUP BY or existing ORDER BY returns null before the select items are
        // looked at.
        if (statement.getDistinct() != null && statement.getDistinct().size() > 0)
            return null; // no DISTINCT

        if (statement.getGroupBy() != null && statement.getGroupBy().size() > 0)
            return null; // no GROUP-BY

        SelectStatement select = (SelectStatement)statement;
        if (select.getOrderBy() != null)
            return null; // no existing sort

        ColumnFilter targets = select.getTargets();
        // Exactly one target is required, and the row source must then be a plain one, not a join,
        // outer join, null row or derived source.
        if (targets == null || targets.size() != 1)
            return null;

        RowSource source = statement.getRowSource();
        if (source.isJoin() || source.isOuterJoin() ||
                source.isNullRow() || source.isDerived())
            return null;   // only a plain row source

        // Every select item must be a candidate; a single non-candidate item abandons the rewrite.
        for (NamedExpr item : statement.getSelectItems())
        {
            if (!isMinMaxCandidate(item))
                return null;
        }

        ColumnSelector column = null;
        AliasedColumn candidate = null;

        ColumnFilter newColumns = null;
        for (AliasedColumn item : candidates)
        {
            ColumnFilter arguments = item.getArguments();

            if (arguments == null || arguments.size() > 1)
                return null;
            SqlNode argument = (SqlNode)arguments.get(0);

            if (argument instanceof ColumnSelector)
            {
                ColumnSelector newSelector = (ColumnSelector)argument;
                // The first candidate fixes the column and the function; later ones must match
                // both by FunctionUtils.namesEqual, so MIN(x) with MAX(x), or MIN(x) with MIN(y),
                // returns null.
                if (column == null)
                {
                    column = newSelector;
                    candidate = item;
                }
                else
                {
                    if (!FunctionUtils.namesEqual(column.getColumnName(),
                            newSelector.getColumnName()))
                        return null; // must be same column name

                    if (!FunctionUtils.namesEqual(candidate.getFunctionName(),
                            item.getFunctionName()))
                        return null; // aggregate functions are different min and max
                }

                // Each replacement column is built with the candidate's alias and its own clone of
                // the row source.
                ColumnSelector newColumn = new ColumnSelector((RowSource)source.clone(),
                        newSelector.getColumnName(), item.getAlias());
                if (newColumns == null)
                    newColumns = new ColumnFilter();
                newColumns.add(newColumn);
            }
            else
            {
                return null;
            }
        }

        if (column == null)
            return null;

        // MIN sorts ascending and MAX descending, so the one row kept by LIMIT 1 holds the extreme
        // value; for example MAX(price) becomes ORDER BY price DESC LIMIT 1.
        boolean isAscending = FunctionUtils.namesEqual(candidate.getFunctionName(),
                minLabel);

        // Columns, ORDER BY and LIMIT are set on this clone, never through the statement passed
        // in.
        SelectStatement newSelect = (SelectStatement)statement.clone();
        newSelect.setColumns(newColumns);

        ColumnSelector sortColumn = new ColumnSelector((RowSource)source.clone(),
                column.getColumnName());
        OrderByItem orderedColumn = new OrderByItem(sortColumn, isAscending ? SortOrder.Asc : SortOrder.Desc, true, false);
        ColumnFilter orderBy = new ColumnFilter();
        orderBy.add(orderedColumn);
        newSelect.setOrderBy(orderBy);

        newSelect.setLimit(new LiteralExpression(DataType.NUMBER, "1"));

        return newSelect;
    }

    @Override
    protected RuleResult apply(RuleContext context, TableMetadata statement) throws Exception
    {
        // regular rule check and execute
        DriverConnection provider = context.getConnection();

        // A connection that cannot look up indexes skips the rule.
        if (!(provider instanceof IndexedConnection))
            return null;

        IndexMatch match = ((IndexedConnection)provider).findIndex(new SequencedEntry(
                new Query(statement), 1));
        // Coverage None skips the rule, Partial requires the index key columns to match the
        // statement, and every other coverage goes straight on to the base apply.
        switch (match.getCoverage())
        {
            default:
                // leave as is
                break;

            case None:
                return null; // source does not contain an index

            case Partial:
                // check key columns are equal
                IndexKeyChecker checker = new IndexKeyChecker(statement,
                        context.getMetadata(), context.getOptions());
                checker.check(match, false);
                if (!checker.keysMatch())
                    return null; // source does not contain an index with key columns used
                break;
        }

        return super.apply(context, statement);
    }
}
