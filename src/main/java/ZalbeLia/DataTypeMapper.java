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
            return JDBCType.valueOf(sqlType).getName();
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }
}
