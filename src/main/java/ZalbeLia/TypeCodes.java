package ZalbeLia;

import java.sql.Types;

/**
 * The server's type codes (those of the native protocol, with duration also under 0): their CQL
 * names and the java.sql.Types they are reported as.
 */
class TypeCodes
{
    static String getTypeName(int code)
    {
        switch (code)
        {
            case 0: case 21: return "duration";
            case 1: return "ascii";
            case 2: return "bigint";
            case 3: return "blob";
            case 4: return "boolean";
            case 5: return "counter";
            case 6: return "decimal";
            case 7: return "double";
            case 8: return "float";
            case 9: return "int";
            case 11: return "timestamp";
            case 12: return "uuid";
            case 14: return "varint";
            case 15: return "timeuuid";
            case 16: return "inet";
            case 17: return "date";
            case 18: return "time";
            case 19: return "smallint";
            case 20: return "tinyint";
            case 32: return "list";
            case 33: return "map";
            case 34: return "set";
            case 48: return "udt";
            case 49: return "tuple";
            default: return "text";
        }
    }

    /**
     * Collections, UDTs, tuples, durations and the text-like types are strings.
     */
    static int toSqlType(int code)
    {
        switch (code)
        {
            case 2: case 5: return Types.BIGINT;
            case 3: return Types.VARBINARY;
            case 4: return Types.BOOLEAN;
            case 6: return Types.DECIMAL;
            case 7: return Types.DOUBLE;
            case 8: return Types.FLOAT;
            case 9: return Types.INTEGER;
            case 11: return Types.TIMESTAMP;
            case 14: return Types.NUMERIC;
            case 17: return Types.DATE;
            case 18: return Types.TIME;
            case 19: return Types.SMALLINT;
            case 20: return Types.TINYINT;
            default: return Types.VARCHAR;
        }
    }
}
