package ZalbeLia;

import java.util.List;

/**
 * Rows held in memory, each a Result read by the result columns' names. The query context is
 * the one the rows were made under.
 */
public class RowListResult implements ParentNode
{
    private final List<Result> rows;
    private final ColumnInfo[] columns;
    private int position = -1;

    public RowListResult(QueryContext queryContext, List<Result> rows, ColumnInfo[] columns)
    {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public boolean next()
    {
        return absolute(position + 1);
    }

    @Override
    public boolean absolute(int row)
    {
        position = Math.max(-1, Math.min(row, rows.size()));
        return position >= 0 && position < rows.size();
    }

    @Override
    public void close()
    {
    }

    @Override
    public ColumnInfo[] getColumns()
    {
        return columns;
    }

    @Override
    public Object getObject(int column)
    {
        return rows.get(position).getValue(columns[column].getName());
    }

    @Override
    public Object getObject(int column, int sqlType)
    {
        return getObject(column);
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }
}
