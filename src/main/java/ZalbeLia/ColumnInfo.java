/*
 * Holds the description of one table or result column in final fields. Only the main constructor
 * sets them, and the three shorter constructors fill it in with defaults. Options given as a Map,
 * or as a List of names and values in turn, are copied into a Hashtable of named properties that
 * getProperty reads back as text. The getters return fields as stored, and some are aliases:
 * getName of getColumnName, isIdentity of isAutoIncrement.
 */
package ZalbeLia;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * One column of a table or result: names, SQL type and sizes, flags and named properties (such as
 * SystemDataType).
 */
public class ColumnInfo
{
    private final int ordinal;
    private final String catalog;
    private final String schema;
    private final String tableName;
    private final String baseTableName;
    public final String name;
    private final String label;
    public final int sqlType;
    private final int sourceType;
    private final int size;
    private final int precision;
    private final int scale;
    private final boolean autoIncrement;
    private final boolean generated;
    private final boolean hidden;
    private final boolean nullable;
    private final boolean readOnly;
    private final boolean key;
    private final boolean ownedByDb;
    private final Object defaultValue;
    private final Object indexInfo;
    /**
     * Hashtable rejects null keys and values, so an option with a null name or value throws
     * NullPointerException while the column is built.
     */
    private final Hashtable<String, Object> properties = new Hashtable<String, Object>();

    /**
     * The options are a map, or a list of names and values in turn.
     */
    public ColumnInfo(int ordinal, String catalog, String schema, String tableName, String baseTableName,
            String columnName, String label, int sqlType, int sourceType, int size, int precision, int scale,
            boolean autoIncrement, boolean generated, boolean hidden, boolean nullable, boolean readOnly,
            boolean key, boolean ownedByDb, Object defaultValue, Object indexInfo, Object options)
    {
        this.ordinal = ordinal;
        this.catalog = catalog;
        this.schema = schema;
        this.tableName = tableName;
        this.baseTableName = baseTableName;
        this.name = columnName;
        this.label = label;
        this.sqlType = sqlType;
        this.sourceType = sourceType;
        this.size = size;
        this.precision = precision;
        this.scale = scale;
        this.autoIncrement = autoIncrement;
        this.generated = generated;
        this.hidden = hidden;
        this.nullable = nullable;
        this.readOnly = readOnly;
        this.key = key;
        this.ownedByDb = ownedByDb;
        this.defaultValue = defaultValue;
        this.indexInfo = indexInfo;
        // Any other options object, including null, leaves the properties empty.
        if (options instanceof Map)
            properties.putAll((Map<String, Object>) options);
        else if (options instanceof List)
        {
            List<?> list = (List<?>) options;
            // Element i is the name, taken by toString, and element i + 1 its value. A lone
            // trailing name is dropped, so [a, 1, b] stores only a=1, and a repeated name keeps
            // its last value.
            for (int i = 0; i + 1 < list.size(); i += 2)
                properties.put(list.get(i).toString(), list.get(i + 1));
        }
    }

    public ColumnInfo(int ordinal, String catalog, String schema, String tableName, String baseTableName,
            String columnName, String label, int sqlType, int size, int precision, int scale,
            boolean autoIncrement, boolean generated, boolean hidden, boolean nullable, boolean readOnly,
            boolean key, boolean ownedByDb, Object defaultValue, Object indexInfo, Hashtable options)
    {
        // Passes 0 as the source type, the one field this form does not take.
        this(ordinal, catalog, schema, tableName, baseTableName, columnName, label, sqlType, 0, size, precision,
                scale, autoIncrement, generated, hidden, nullable, readOnly, key, ownedByDb, defaultValue,
                indexInfo, options);
    }

    public ColumnInfo(int ordinal, String catalog, String schema, String tableName, String columnName,
            int sqlType, int sourceType, int size, int precision, int scale,
            boolean autoIncrement, boolean generated, boolean hidden, boolean nullable, boolean readOnly,
            boolean key, boolean ownedByDb, Object defaultValue, Object indexInfo, List options)
    {
        // Uses the table name again as the base table name and the column name as the label.
        this(ordinal, catalog, schema, tableName, tableName, columnName, columnName, sqlType, sourceType, size,
                precision, scale, autoIncrement, generated, hidden, nullable, readOnly, key, ownedByDb,
                defaultValue, indexInfo, options);
    }

    /** A column of a result: a nullable column of that name, size and java.sql.Types type. */
    public ColumnInfo(String name, int size, int sqlType)
    {
        // Ordinal, source type, precision and scale are 0, and the catalog, schema and table names
        // are null. No properties are set, and nullable is the only flag that is true.
        this(0, null, null, null, null, name, name, sqlType, 0, size, 0, 0, false, false, false, true, false, false,
                false, null, null, null);
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    public int getOrdinal()
    {
        return ordinal;
    }

    public int getLength()
    {
        // The size argument, which is kept apart from precision and scale.
        return size;
    }

    public int getPrecision()
    {
        return precision;
    }

    public int getScale()
    {
        return scale;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public boolean isGenerated()
    {
        return generated;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public boolean isOwnedByDb()
    {
        return ownedByDb;
    }

    public String getDescription()
    {
        // Read from the Description property, so it is null unless the options supplied one.
        return getProperty("Description");
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getColumnName()
    {
        return name;
    }

    public String getName()
    {
        return getColumnName();
    }

    public String getLabel()
    {
        return label;
    }

    public int getDataType()
    {
        return sqlType;
    }

    /** The server's own type code. */
    public int getTypeCode()
    {
        return sourceType;
    }

    public boolean isAutoIncrement()
    {
        return autoIncrement;
    }

    public boolean isIdentity()
    {
        return isAutoIncrement();
    }

    public boolean isKey()
    {
        return key;
    }

    public String getIndexInfo()
    {
        // Kept as any object and given as its toString text; ColumnIndex reports this as the index
        // name of a non-key column.
        return indexInfo == null ? null : indexInfo.toString();
    }

    public String getProperty(String name)
    {
        Object value = properties.get(name);
        // Values are stored as given and turned into text only here; a name that is not present
        // gives null.
        return value == null ? null : value.toString();
    }
}
