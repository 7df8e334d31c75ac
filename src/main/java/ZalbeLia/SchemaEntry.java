package ZalbeLia;

/**
 * A schema by name, with the catalog of its tables.
 */
public class SchemaEntry
{
    /**
     * SchemaList.find matches this name ignoring case.
     */
    public final String schemaName;
    public final SchemaCatalog catalog;

    public SchemaEntry(String schemaName, SchemaCatalog catalog)
    {
        this.schemaName = schemaName;
        this.catalog = catalog;
    }
}
