package ZalbeLia;

/**
 * A named node: a select item, a column, a function call, an inserted value. The alias is the
 * name the item is given with AS.
 */
public abstract class ColumnDefinition extends SqlNode {
    protected String name;
    protected String alias;
    protected DataType type;

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public boolean hasAlias() {
        // Null and empty both count as no alias.
        return !FunctionUtils.isNullOrEmpty(alias);
    }

    public DataType getType() {
        return type;
    }

    /** The alias is the name shown. */
    public boolean hasDisplayName() {
        return hasAlias();
    }

    public String getDisplayName() {
        return getAlias();
    }

    /**
     * True for this name (ignoring case), and for any name when this is "*".
     */
    public boolean matches(String column) {
        // Examples: "*" matches anything, null included; "Id" matches "ID"; a null name matches
        // nothing.
        return "*".equals(name) || (name != null && name.equalsIgnoreCase(column));
    }
}
