package ZalbeLia;

import java.sql.Types;

/**
 * Column sizes by java.sql.Types type: {size, precision, scale}.
 */
class TypeSizes
{
    /**
     * A size or scale given as a number replaces the default; strings are 2000 long by default.
     */
    static int[] getSizes(int sqlType, String size, String scale)
    {
        // Example: DECIMAL with size "12" gives {12, 12, 0}. TIMESTAMP with neither size nor scale
        // given as a number gives {23, 23, 3}.
        int precision = FunctionUtils.parseInt(size, defaultPrecision(sqlType));
        // Size and precision always hold the same value.
        return new int[] { precision, precision, FunctionUtils.parseInt(scale, defaultScale(sqlType)) };
    }

    static int defaultPrecision(int sqlType)
    {
        switch (sqlType)
        {
            case Types.BIGINT: return 19;
            case Types.INTEGER: return 10;
            case Types.SMALLINT: return 5;
            case Types.TINYINT: return 3;
            case Types.BOOLEAN: return 1;
            case Types.DOUBLE: return 15;
            case Types.FLOAT: return 7;
            case Types.DECIMAL: case Types.NUMERIC: return 38;
            // 10 is the length of yyyy-mm-dd.
            case Types.DATE: return 10;
            // 8 is the length of hh:mm:ss.
            case Types.TIME: return 8;
            // 23 is the length of yyyy-mm-dd hh:mm:ss.fff, which matches the default scale of 3.
            case Types.TIMESTAMP: return 23;
            default: return 2000;
        }
    }

    static int defaultScale(int sqlType)
    {
        return sqlType == Types.TIMESTAMP ? 3 : 0;
    }
}
