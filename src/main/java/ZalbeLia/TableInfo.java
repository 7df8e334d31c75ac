/*
 * Immutable holder for one table's or view's metadata, set once in the constructor and read
 * through getters; getProperty reads the extra details by key only when they are a map.
 */
package ZalbeLia;

/**
 * A table or view of a schema.
 */
public class TableInfo
{
    private final String catalog;
    private final String schema;
    private final String name;
    private final String type;
    private final String description;
    private final String owner;
    private final boolean readOnly;
    /**
     * May be any object; getProperty consults it only when it is a Map and ignores any other
     * value.
     */
    private final Object extra;

    public TableInfo(String catalog, String schema, String name, String type, String description, String owner,
            boolean readOnly, Object extra)
    {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
        this.type = type;
        this.description = description;
        this.owner = owner;
        this.readOnly = readOnly;
        this.extra = extra;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    public String getName()
    {
        return name;
    }

    /** "TABLE" or "VIEW". */
    public String getType()
    {
        return type;
    }

    public String getDescription()
    {
        return description;
    }

    /** A property of the table's extra details, when they are a map; else null. */
    public String getProperty(String name)
    {
        // A null extra or one that is not a map gives null; a map value becomes text, so a map
        // holding key "x" with value 5 gives "5".
        Object value = extra instanceof java.util.Map ? ((java.util.Map<?, ?>) extra).get(name) : null;
        return value == null ? null : value.toString();
    }
}
