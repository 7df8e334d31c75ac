package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * A result held in memory: its columns and the rows added to it, read forward from the first.
 */
public class ResultSetBuilder implements StatementResult
{
    private final ColumnInfo[] columns;
    private final List<Object[]> rows = new ArrayList<Object[]>();
    /**
     * -1 before the first row; rows.size() after the last or after close.
     */
    private int current = -1;

    public ResultSetBuilder(ColumnInfo[] columns)
    {
        this.columns = columns;
    }

    public void addRow(Object[] values)
    {
        rows.add(values);
    }

    @Override
    public boolean next()
    {
        return absolute(current + 1);
    }

    @Override
    public boolean absolute(int row)
    {
        // Clamped to [-1, size], so next() past the end stays at size and keeps returning false.
        current = Math.max(-1, Math.min(row, rows.size()));
        return current >= 0 && current < rows.size();
    }

    @Override
    public void close()
    {
        // Moves past the end but keeps the rows, so absolute() can move back.
        current = rows.size();
    }

    @Override
    public ColumnInfo[] getColumns()
    {
        return columns;
    }

    @Override
    public Object getObject(int column)
    {
        // Throws IndexOutOfBoundsException unless a row is current.
        return rows.get(current)[column];
    }

    /** Text for the string types, else the value as added. */
    @Override
    public Object getObject(int column, int sqlType)
    {
        Object value = getObject(column);
        // Only VARCHAR converts; CHAR and LONGVARCHAR get the value as added.
        return value != null && sqlType == java.sql.Types.VARCHAR ? value.toString() : value;
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }
}
