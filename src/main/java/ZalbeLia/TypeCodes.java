/*
 * Maps the protocol's data type codes to CQL type names and to java.sql.Types values through two
 * separate switches. The two methods share no table, so a code must be added to both to get a name
 * and a SQL type of its own. Codes that are not listed fall back to "text" and VARCHAR.
 */
package ZalbeLia;

import com.datastax.oss.protocol.internal.ProtocolConstants;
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
            // A CUSTOM code gets the same name as DURATION, so a custom type is reported as
            // duration.
            case ProtocolConstants.DataType.CUSTOM: case ProtocolConstants.DataType.DURATION: return "duration";
            case ProtocolConstants.DataType.ASCII: return "ascii";
            case ProtocolConstants.DataType.BIGINT: return "bigint";
            case ProtocolConstants.DataType.BLOB: return "blob";
            case ProtocolConstants.DataType.BOOLEAN: return "boolean";
            case ProtocolConstants.DataType.COUNTER: return "counter";
            case ProtocolConstants.DataType.DECIMAL: return "decimal";
            case ProtocolConstants.DataType.DOUBLE: return "double";
            case ProtocolConstants.DataType.FLOAT: return "float";
            case ProtocolConstants.DataType.INT: return "int";
            case ProtocolConstants.DataType.TIMESTAMP: return "timestamp";
            case ProtocolConstants.DataType.UUID: return "uuid";
            case ProtocolConstants.DataType.VARINT: return "varint";
            case ProtocolConstants.DataType.TIMEUUID: return "timeuuid";
            case ProtocolConstants.DataType.INET: return "inet";
            case ProtocolConstants.DataType.DATE: return "date";
            case ProtocolConstants.DataType.TIME: return "time";
            case ProtocolConstants.DataType.SMALLINT: return "smallint";
            case ProtocolConstants.DataType.TINYINT: return "tinyint";
            case ProtocolConstants.DataType.LIST: return "list";
            case ProtocolConstants.DataType.MAP: return "map";
            case ProtocolConstants.DataType.SET: return "set";
            case ProtocolConstants.DataType.UDT: return "udt";
            case ProtocolConstants.DataType.TUPLE: return "tuple";
            // Any code not listed here is named "text", including unknown codes.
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
            // A counter is read as a 64-bit integer, so it reports BIGINT just like bigint.
            case ProtocolConstants.DataType.BIGINT: case ProtocolConstants.DataType.COUNTER: return Types.BIGINT;
            case ProtocolConstants.DataType.BLOB: return Types.VARBINARY;
            case ProtocolConstants.DataType.BOOLEAN: return Types.BOOLEAN;
            case ProtocolConstants.DataType.DECIMAL: return Types.DECIMAL;
            case ProtocolConstants.DataType.DOUBLE: return Types.DOUBLE;
            case ProtocolConstants.DataType.FLOAT: return Types.FLOAT;
            case ProtocolConstants.DataType.INT: return Types.INTEGER;
            case ProtocolConstants.DataType.TIMESTAMP: return Types.TIMESTAMP;
            // A varint has no fixed width, so it maps to NUMERIC rather than to an integer type.
            case ProtocolConstants.DataType.VARINT: return Types.NUMERIC;
            case ProtocolConstants.DataType.DATE: return Types.DATE;
            case ProtocolConstants.DataType.TIME: return Types.TIME;
            case ProtocolConstants.DataType.SMALLINT: return Types.SMALLINT;
            case ProtocolConstants.DataType.TINYINT: return Types.TINYINT;
            // ASCII, UUID, TIMEUUID, INET, DURATION, CUSTOM, the collections, UDT, tuple and
            // unknown codes all land here as VARCHAR.
            default: return Types.VARCHAR;
        }
    }
}
