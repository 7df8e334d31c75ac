/*
 * Presents one ColumnInfo as an IndexInfo row, reading each answer from the column at call time.
 * The key flag decides the rest: a key column reports a unique, primary, hashed index named
 * PRIMARY. Any other column reports a non-unique index of type other, named by the column's index
 * info, which may be null.
 */
package ZalbeLia;

import java.sql.DatabaseMetaData;

/**
 * The index a column is part of: the hashed primary key of a key column, else the secondary index
 * the column's index info names.
 */
public class ColumnIndex implements IndexInfo
{
    private final ColumnInfo column;

    public ColumnIndex(ColumnInfo column)
    {
        this.column = column;
    }

    @Override
    public String getCatalog()
    {
        return column.getCatalog();
    }

    @Override
    public String getSchema()
    {
        return column.getSchema();
    }

    @Override
    public String getTableName()
    {
        return column.getTableName();
    }

    @Override
    public String getIndexName()
    {
        return column.isKey() ? "PRIMARY" : column.getIndexInfo();
    }

    @Override
    public String getColumnName()
    {
        return column.getName();
    }

    @Override
    public boolean isUnique()
    {
        return column.isKey();
    }

    @Override
    public boolean isPrimary()
    {
        return column.isKey();
    }

    @Override
    public int getType()
    {
        return column.isKey() ? DatabaseMetaData.tableIndexHashed : DatabaseMetaData.tableIndexOther;
    }

    @Override
    public String getSortOrder()
    {
        // Neither kind of index reports a sort order.
        return null;
    }

    @Override
    public int getOrdinal()
    {
        return column.getOrdinal();
    }
}
