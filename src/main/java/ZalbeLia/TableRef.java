/*
 * Immutable reference to a table: schema, catalog, table name and alias, plus an optional filter,
 * index, file path and format. The three-argument constructor fills only catalog and table.
 * getKeyspace and getName read those same two fields, so listing code can treat the catalog as a
 * keyspace.
 */
package ZalbeLia;

/**
 * A table named in a query, or a keyspace of a catalog in a listing (keyspace = the catalog,
 * name = the keyspace).
 */
public class TableRef
{
    private final String schema;
    private final String catalog;
    private final String table;
    private final String alias;
    private final Object filter;
    private final Object index;
    private final String filePath;
    private final String format;

    public TableRef(String schema, String catalog, String table, String alias, Object filter, Object index,
            String filePath, String format)
    {
        this.schema = schema;
        this.catalog = catalog;
        this.table = table;
        this.alias = alias;
        this.filter = filter;
        this.index = index;
        this.filePath = filePath;
        this.format = format;
    }

    /**
     * The first argument goes into the catalog field and the second into the table field; schema,
     * filter, index, file path and format stay null.
     */
    public TableRef(String keyspace, String name, String alias)
    {
        this(null, keyspace, name, alias, null, null, null, null);
    }

    public String getSchema()
    {
        return schema;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getTableName()
    {
        return table;
    }

    public String getAlias()
    {
        return alias;
    }

    public Object getFilter()
    {
        return filter;
    }

    public Object getIndex()
    {
        return index;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public String getFormat()
    {
        return format;
    }

    /**
     * The same value as getCatalog, under the keyspace name.
     */
    public String getKeyspace()
    {
        return getCatalog();
    }

    /**
     * The same value as getTableName.
     */
    public String getName()
    {
        return getTableName();
    }
}
