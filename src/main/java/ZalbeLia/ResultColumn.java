package ZalbeLia;

/**
 * A column of a server result: its name, its table and its protocol type code.
 */
public class ResultColumn extends ColumnInfo
{
    private final int type;

    public ResultColumn(String name, String table, int type)
    {
        // The protocol type code is mapped to a java.sql type for ColumnInfo and kept as it is in
        // type.
        super(0, null, null, table, table, name, name, TypeCodes.toSqlType(type), 0, 0, 0, false, false, false,
                true, false, false, false, null, null, null);
        this.type = type;
    }

    /** The column's table. */
    public String getLabel()
    {
        // The table name, not the column name, serves as the label.
        return getTableName();
    }

    public int getType()
    {
        return type;
    }
}
