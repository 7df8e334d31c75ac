package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadata rows as the SELECT asks for them: the columns it names, or for * every column of the
 * table's source that is not a pseudo column.
 */
public class MetadataResultSet extends RowListResult
{
    public MetadataResultSet(List<Result> rows, TableMetadata table, Connection connection, Object options)
    {
        super(null, rows, columnsOf(table));
    }

    private static ColumnInfo[] columnsOf(TableMetadata table)
    {
        ColumnInfo[] source = table.getSource() == null ? new ColumnInfo[0] : table.getSource().getColumns();
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        boolean all = table.getColumns().isEmpty();
        for (NamedExpr item : table.getColumns())
        {
            all |= "*".equals(item.getName());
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
