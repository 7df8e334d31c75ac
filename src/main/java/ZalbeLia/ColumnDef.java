package ZalbeLia;

import java.sql.Types;

/**
 * A column of a metadata table: its name, position, java.sql.Types type and size.
 */
class ColumnDef
{
    public final String name;
    public final int ordinal;
    public final int sqlType;
    public final int size;

    ColumnDef(String name, int ordinal)
    {
        // A column without a type is a VARCHAR of size 255.
        this(name, ordinal, Types.VARCHAR, 255);
    }

    ColumnDef(String name, int ordinal, int sqlType, int size)
    {
        this.name = name;
        this.ordinal = ordinal;
        this.sqlType = sqlType;
        this.size = size;
    }
}
