package ZalbeLia;

import java.sql.Types;

/**
 * The type of a constant value, with its java.sql.Types code.
 */
public enum DataType {
    NULL(Types.NULL), STRING(Types.VARCHAR), NUMBER(Types.NUMERIC), DOUBLE(Types.DOUBLE), DATETIME(Types.TIMESTAMP);

    private final int sqlType;

    DataType(int sqlType) {
        this.sqlType = sqlType;
    }

    /**
     * The type of a java.sql.Types code; a code without its own type is STRING.
     */
    public static DataType fromSqlType(int sqlType) {
        for (DataType type : values()) {
            // Types codes are distinct, so at most one constant matches.
            if (type.sqlType == sqlType)
                return type;
        }
        // For example, Types.INTEGER and Types.DATE both give STRING here, not NUMBER or DATETIME.
        return STRING;
    }
}
