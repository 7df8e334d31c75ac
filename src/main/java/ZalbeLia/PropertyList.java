/*
 * Builds a table of connection-property rows from a flat string array. Each row is a ResultItem
 * whose ParamSet maps every COLUMNS name to its string. Rows can be added until complete freezes
 * the list.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The connection properties as rows, one for each group of COLUMNS.length strings of a flat list.
 */
public class PropertyList
{
    public static final String[] COLUMNS = { "Name", "ShortDescription", "Type", "Values", "Default", "Category",
            "Required", "Value", "IsSessionProperty", "IsSensitive", "PropertyName" };

    private List<Result> rows = new ArrayList<Result>();

    public PropertyList(String[] values)
    {
        // With 23 values and 11 columns, rows start at 0 and 11; at i=22 the test 33 <= 23 fails,
        // so the one leftover value is dropped.
        for (int i = 0; i + COLUMNS.length <= values.length; i += COLUMNS.length)
        {
            String[] row = new String[COLUMNS.length];
            System.arraycopy(values, i, row, 0, row.length);
            addRow(row, COLUMNS);
        }
    }

    public int size()
    {
        return rows.size();
    }

    public Result getRow(int index)
    {
        return rows.get(index);
    }

    public void addRow(String[] values, String[] columns)
    {
        ResultItem row = new ResultItem(new ParamSet());
        // values needs at least columns.length entries, or the indexing throws.
        for (int i = 0; i < columns.length; i++)
            row.getParams().putValue(columns[i], values[i]);
        rows.add(row);
    }

    /** No row is added after this. */
    public void complete()
    {
        // Once the list is wrapped, any later addRow throws UnsupportedOperationException.
        rows = Collections.unmodifiableList(rows);
    }

    public List<Result> getRows()
    {
        return rows;
    }
}
