package ZalbeLia;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Metadata rows as the SELECT asks for them: the columns it names, or for * every column of the
 * table's source that is not a pseudo column.
 */
public class MetadataResultSet extends RowListResult
{
    public MetadataResultSet(List<Result> rows, TableMetadata table, Connection connection, Object options)
            throws ConfigException
    {
        super(null, matching(rows, table), columnsOf(table));
    }

    /**
     * The rows that the WHERE matches. A constant WHERE was folded by the provider, and one with
     * parameters was applied by it with their values: those keep every row.
     */
    private static List<Result> matching(List<Result> rows, TableMetadata table) throws ConfigException
    {
        // Any parameter anywhere in the table's statement leaves filtering to the provider.
        ColumnFilter<SqlNode> parameters = new ColumnFilter<SqlNode>();
        table.accept(new NodeCollector(parameters, new ParameterNodeFilter()));
        Expression where = table.getWhere();
        // Only a Filter WHERE is applied here; a missing or other WHERE keeps every row.
        if (!(where instanceof Filter) || where.isConstant() || !parameters.isEmpty())
            return rows;
        Vector<Result> kept = new Vector<Result>();
        // A single comparison is tested against its own column.
        QueryUtils.filterRows(rows.toArray(new Result[0]),
                where instanceof Comparison ? ((Comparison) where).getLeftName() : null, (Filter) where, kept);
        return kept;
    }

    private static ColumnInfo[] columnsOf(TableMetadata table)
    {
        // A table without a source yields no columns.
        ColumnInfo[] source = table.getSource() == null ? new ColumnInfo[0] : table.getSource().getColumns();
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        // An empty select list counts as *.
        boolean all = table.getColumns().isEmpty();
        for (NamedExpr item : table.getColumns())
        {
            // Named columns come first, in select order; with *, the source's non-pseudo columns
            // follow.
            all |= "*".equals(item.getName());
            // Names match ignoring case; a name matching no source column adds nothing.
            for (ColumnInfo column : source)
                if (column.getName().equalsIgnoreCase(item.getName()))
                    columns.add(column);
        }
        if (all)
            for (ColumnInfo column : source)
                if (!"true".equals(column.getProperty("IsPseudoColumn")))
                    columns.add(column);
        return columns.toArray(new ColumnInfo[0]);
    }
}
