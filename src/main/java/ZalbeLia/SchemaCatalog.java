package ZalbeLia;

/**
 * The tables and columns of one schema, read through a connection.
 */
public class SchemaCatalog
{
    private final DriverConnection connection;
    private final String schema;

    /**
     * Every lookup goes through this connection and this schema.
     */
    public SchemaCatalog(DriverConnection connection, String schema)
    {
        this.connection = connection;
        this.schema = schema;
    }

    /** A null catalog is the connection's own. */
    public TableInfo[] getTables(String catalog, String table) throws Exception
    {
        // The schema is always this catalog's own; the table is passed on as given.
        return connection.getTables(catalog, schema, table);
    }

    public ColumnInfo[] getColumns(String catalog, String schemaName, String table) throws Exception
    {
        return connection.getColumns(catalog, schema, table);
    }
}
