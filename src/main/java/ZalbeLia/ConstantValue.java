package ZalbeLia;

/**
 * A typed constant: a literal of the SQL text or the result of folding constant nodes.
 */
public class ConstantValue {
    /**
     * nullValue returns this one shared instance; its value is null.
     */
    private static final ConstantValue NULL_VALUE = new ConstantValue(DataType.NULL, null);

    private final DataType type;
    private final Object value;

    public ConstantValue(DataType type, String value) {
        // Goes through the main constructor with no collation.
        this(value, type, null);
    }

    public ConstantValue(int sqlType, Object value, Object collation) {
        this(value, DataType.fromSqlType(sqlType), collation);
    }

    /**
     * The collation is not kept: constants compare by value.
     */
    public ConstantValue(Object value, DataType type, Object collation) {
        this.type = type;
        this.value = value;
    }

    /**
     * The value of a constant read as the given type.
     */
    public ConstantValue(ConstantValue value, DataType type, Object collation) {
        // Takes the other constant's value and the given type, not the other constant's type.
        this(value.value, type, collation);
    }

    public static ConstantValue nullValue() {
        return NULL_VALUE;
    }

    public DataType getType() {
        return type;
    }

    /**
     * The value as text, or dflt for SQL NULL.
     */
    public String getString(String dflt) {
        return asString(dflt);
    }

    public String asString(String dflt) {
        // SQL NULL is a null value and gives dflt; any other value gives its toString.
        return value == null ? dflt : value.toString();
    }

    /** A constant equals a constant or a value that its own value equals: a false condition equals false. */
    @Override
    public boolean equals(Object other) {
        // The type is never compared, so every constant holding null equals every other such
        // constant, whatever its type.
        return java.util.Objects.equals(value, other instanceof ConstantValue ? ((ConstantValue) other).value : other);
    }

    @Override
    public int hashCode() {
        // Hashes the value alone, as equals compares it, so equal constants hash alike.
        return java.util.Objects.hashCode(value);
    }
}
