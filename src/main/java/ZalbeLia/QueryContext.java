package ZalbeLia;

import java.util.Hashtable;

/**
 * How a connection's queries report nested values: FlattenArrays (elements per array, 0 for
 * none), FlattenObjects, and RowScanDepth (rows read to find the columns).
 */
public class QueryContext
{
    private final int flattenArrays;
    private final boolean flattenObjects;
    private final int maxRows;
    private final ConnectionConfig properties;

    public QueryContext(ConnectionConfig properties)
    {
        this.properties = properties;
        // The settings are read once here, so later changes to the properties are not seen.
        flattenArrays = FunctionUtils.parseInt(properties.get("FlattenArrays"), 0);
        flattenObjects = FunctionUtils.parseBoolean(properties.get("FlattenObjects"), false);
        // RowScanDepth defaults to 100 rows.
        maxRows = FunctionUtils.parseInt(properties.get("RowScanDepth"), 100);
    }

    /** True when nested values are flattened into columns of their own. */
    public boolean usesQueryMetadata()
    {
        // Either setting alone gives true; FlattenArrays 0 with FlattenObjects off gives false.
        return flattenArrays > 0 || flattenObjects;
    }

    public int getFlattenArrays()
    {
        return flattenArrays;
    }

    public boolean isFlattenObjects()
    {
        return flattenObjects;
    }

    /** The connection the queries run on. */
    public ConnectionConfig getProperties()
    {
        return properties;
    }

    public int getMaxRows()
    {
        return maxRows;
    }

    public Hashtable<String, String> getTypeMappings()
    {
        // Each call returns a new table, so callers may change it. It holds the parsed values, for
        // example FlattenArrays 5 and FlattenObjects false, but not RowScanDepth.
        Hashtable<String, String> options = new Hashtable<String, String>();
        options.put("FlattenArrays", Integer.toString(flattenArrays));
        options.put("FlattenObjects", Boolean.toString(flattenObjects));
        return options;
    }
}
