package ZalbeLia;

import java.sql.JDBCType;

/**
 * Names the java.sql.Types types.
 */
public class DataTypeMapper
{
    /** The JDBC name of the type, such as VARCHAR; null for a number that is no type. */
    public static String typeName(int sqlType)
    {
        try
        {
            // JDBCType.valueOf throws IllegalArgumentException for a code with no JDBCType
            // constant.
            return JDBCType.valueOf(sqlType).getName();
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    /** The column's type as the source names it (its SystemDataType), else the JDBC name. */
    public static String getName(ColumnInfo column, DataTypeMapper mapper)
    {
        String name = column.getProperty("SystemDataType");
        // Only a null SystemDataType falls back; an empty one is returned as it is.
        return name != null ? name : typeName(column.getDataType());
    }
}
