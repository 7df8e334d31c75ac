package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

// Aggregate SELECT min(x) FROM t; (or max(x)) ==> SELECT x FROM t ORDER BY x ASC (or DESC) LIMIT 1;
class MinMaxSortRule extends OptimizerRule
{
    private static String minLabel = "MIN";
    private static String maxLabel = "MAX";

    /**
     * Filled by isMinMaxCandidate while rewrite checks the select items, then read back to build
     * the new select list. Items rejected by isExcludedFunction still pass the check but are never
     * added here.
     */
    private List<AliasedColumn> candidates = new ArrayList<AliasedColumn>();  // MIN/MAX select items with a single column argument

    public MinMaxSortRule(TableMetadata schema, PropertyBag propertyBag)
    {
        super(schema, propertyBag);
    }

    // is this a min or max aggregate function with one column argument
    private boolean isMinMaxCandidate(SqlNode colFilter) throws Exception
    {
        // Returns true only for MIN or MAX with exactly one argument that is a column selector.
        // Any other select item makes rewrite give up.
        FunctionCall host = getFunction(colFilter);
        if (host == null)
            return false; // not a function

        if (FunctionUtils.namesEqual(host.getName(), minLabel) ||
                FunctionUtils.namesEqual(host.getName(), maxLabel))
        {
            ColumnFilter args = ((AliasedColumn)colFilter).getArguments();
            if (args != null && args.size() == 1)
            {
                if (args.get(0) instanceof ColumnSelector)
                {
                    // An excluded function still returns true, so the query passes the check, but
                    // it is left out of candidates.
                    if (!isExcludedFunction(host))
                        candidates.add((AliasedColumn)colFilter);
                    return true; // found candidate
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the query does not fit. Otherwise returns a clone where the aggregate
     * becomes the bare column, sorted so the extreme value comes first, with LIMIT 1.
     */
    @Override
    protected TableMetadata rewrite(TableMetadata rse) throws Exception {
        candidates.clear();
        if (!(rse instanceof SelectStatement))
            return null;

        if (rse.getDistinct() != null && rse.getDistinct().size() > 0)
            return null; // no DISTINCT

        if (rse.getGroupBy() != null && rse.getGroupBy().size() > 0)
            return null; // no GROUP-BY

        SelectStatement select = (SelectStatement)rse;
        if (select.getOrderBy() != null)
            return null; // no existing sort

        ColumnFilter colFilters = select.getTargets();
        // Exactly one target is allowed, so the new select list holds one plain column.
        if (colFilters == null || colFilters.size() != 1)
            return null;

        RowSource source = rse.getRowSource();
        // Only a single plain table is rewritten, so the new ORDER BY column refers to that same
        // row source.
        if (source.isJoin() || source.isOuterJoin() ||
                source.isNullRow() || source.isDerived())
            return null;   // only a plain row source

        // One select item that is not a MIN/MAX over a column aborts the whole rewrite.
        for (NamedExpr colFilter : rse.getSelectItems())
        {
            if (!isMinMaxCandidate(colFilter))
                return null;
        }

        ColumnSelector selectorFilter = null;
        AliasedColumn candidate = null;

        ColumnFilter newFilter = null;
        for (AliasedColumn colFilter : candidates)
        {
            ColumnFilter func = colFilter.getArguments();

            if (func == null || func.size() > 1)
                return null;
            SqlNode farg = (SqlNode)func.get(0);

            if (farg instanceof ColumnSelector)
            {
                ColumnSelector newSelector = (ColumnSelector)farg;
                if (selectorFilter == null)
                {
                    selectorFilter = newSelector;
                    candidate = colFilter;
                }
                else
                {
                    // All candidates must name the same column and the same function, because one
                    // sort direction can serve MIN or MAX but not both.
                    if (!FunctionUtils.namesEqual(selectorFilter.getColumnName(),
                            newSelector.getColumnName()))
                        return null; // must be same column name

                    if (!FunctionUtils.namesEqual(candidate.getFunctionName(),
                            colFilter.getFunctionName()))
                        return null; // aggregate functions are different min and max
                }

                // Each new column keeps its item's alias, so the result column keeps its name.
                ColumnSelector newColFilter = new ColumnSelector((RowSource)source.clone(),
                        newSelector.getColumnName(), colFilter.getAlias());
                if (newFilter == null)
                    newFilter = new ColumnFilter();
                newFilter.add(newColFilter);
            }
            else
            {
                return null;
            }
        }

        // No candidates, for example when all were excluded, means no rewrite.
        if (selectorFilter == null)
            return null;

        // MIN sorts ascending and MAX descending, so the first row holds the wanted value.
        boolean isAscending = FunctionUtils.namesEqual(candidate.getFunctionName(),
                minLabel);

        // Works on a clone, so the original statement stays unchanged if the rewrite is not
        // applied.
        SelectStatement newSelect = (SelectStatement)rse.clone();
        newSelect.setColumns(newFilter);

        ColumnSelector newSelectorFilter = new ColumnSelector((RowSource)source.clone(),
                selectorFilter.getColumnName());
        OrderByItem orderedColumn = new OrderByItem(newSelectorFilter, isAscending ? SortOrder.Asc : SortOrder.Desc, true, false);
        ColumnFilter newOrderers = new ColumnFilter();
        newOrderers.add(orderedColumn);
        newSelect.setOrderBy(newOrderers);

        // LIMIT 1 keeps only the first sorted row.
        newSelect.setLimit(new LiteralExpression(DataType.NUMBER, "1"));

        return newSelect;
    }

    /**
     * The rewrite is applied only on an IndexedConnection. No index coverage stops it, and partial
     * coverage also needs matching key columns. Any other coverage proceeds.
     */
    @Override
    protected RuleResult apply(RuleContext hosters, TableMetadata adaptedSelect) throws Exception
    {
        // regular rule check and execute
        DriverConnection provider = hosters.getConnection();

        if (!(provider instanceof IndexedConnection))
            return null;

        IndexMatch tabas = ((IndexedConnection)provider).findIndex(new SequencedEntry(
                new Query(adaptedSelect), 1));
        switch (tabas.getCoverage())
        {
            default:
                // leave as is
                break;

            case None:
                return null; // source does not contain an index

            case Partial:
                // check key columns are equal
                IndexKeyChecker kewl = new IndexKeyChecker(adaptedSelect,
                        hosters.getMetadata(), hosters.getOptions());
                kewl.check(tabas, false);
                if (!kewl.keysMatch())
                    return null; // source does not contain an index with key columns used
                break;
        }

        return super.apply(hosters, adaptedSelect);
    }
}
