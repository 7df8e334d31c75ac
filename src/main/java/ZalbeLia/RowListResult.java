package ZalbeLia;

import java.util.List;

/**
 * Rows held in memory, each a Result read by the result columns' names. The query context is
 * the one the rows were made under.
 */
public class RowListResult extends ResultSetBuilder
{
    public RowListResult(QueryContext queryContext, List<Result> rows, ColumnInfo[] columns)
    {
        super(columns);
        for (Result row : rows)
        {
            // The row width follows the columns, not the row.
            Object[] values = new Object[columns.length];
            // Values are read by column name, and a name the row lacks gives null, not an error.
            for (int i = 0; i < values.length; i++)
                values[i] = row.getValue(columns[i].getName());
            addRow(values);
        }
    }
}
