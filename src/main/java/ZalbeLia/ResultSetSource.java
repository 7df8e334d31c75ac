/*
 * Keeps the columns of a table or result as a list, in the order they were added. Lookup by name
 * is a linear, case-insensitive search, and field supplies the text of SchemaName, TableName or a
 * column's name.
 */
package ZalbeLia;

import java.util.Collections;

/**
 * The columns of a table or result.
 */
public class ResultSetSource extends MetadataList<ColumnInfo>
{
    private static final long serialVersionUID = 1;

    public ResultSetSource()
    {
    }

    public ResultSetSource(ColumnInfo[] columns)
    {
        Collections.addAll(this, columns);
    }

    public ColumnInfo[] getColumns()
    {
        return toArray(new ColumnInfo[0]);
    }

    public ColumnInfo getColumn(int index)
    {
        return get(index);
    }

    public String getColumnName(int index)
    {
        return get(index).getName();
    }

    public void addColumn(ColumnInfo column)
    {
        add(column);
    }

    /** The position of the column of that name (ignoring case) and, when given, table; else -1. */
    public int findColumn(String name, String table)
    {
        for (int i = 0; i < size(); i++)
            if (get(i).getName().equalsIgnoreCase(name) && (table == null || table.equalsIgnoreCase(get(i).getTableName())))
                return i;
        return -1;
    }

    @Override
    protected String field(ColumnInfo column, String name)
    {
        // Any field name other than SchemaName or TableName gives the column's name.
        switch (name)
        {
            case "SchemaName": return column.getSchema();
            case "TableName": return column.getTableName();
            default: return column.getName();
        }
    }
}
