package ZalbeLia;

/**
 * The destination table of a sync; its status row is found by the table's qualified name.
 */
public class SyncTarget
{
    private final String table;

    public SyncTarget(String table)
    {
        this.table = table;
    }

    /** catalog.schema.table, without the parts that are empty. */
    String qualify(String schema, String catalog)
    {
        StringBuilder name = new StringBuilder();
        // Catalog comes before schema although the parameters are in the other order. A catalog
        // "cat" with an empty schema and table "t" gives "cat.t".
        for (String part : new String[] { catalog, schema })
            if (!FunctionUtils.isNullOrEmpty(part))
                name.append(part).append('.');
        return name.append(table).toString();
    }
}
