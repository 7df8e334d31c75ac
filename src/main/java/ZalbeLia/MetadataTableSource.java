package ZalbeLia;

import java.util.Hashtable;

/**
 * Where a metadata table's rows come from: a virtual table, whose columns the config holds.
 */
public class MetadataTableSource
{
    private final VirtualTableConfig config;
    private final String table;

    public MetadataTableSource(Connection connection, VirtualTableConfig config, String catalog, String schema,
            String table, Hashtable columnSets)
    {
        this.config = config;
        this.table = table;
    }

    /**
     * Asks the config on every call; nothing is cached here.
     */
    public ColumnInfo[] getColumns()
    {
        return config.getColumns(table);
    }
}
