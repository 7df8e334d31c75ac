package ZalbeLia;

import java.util.Hashtable;

/**
 * The virtual tables a connection's queries read, with their columns by lowercase table name.
 */
public class VirtualTableConfig
{
    private final Hashtable<Object, Object> tables = new Hashtable<Object, Object>();

    public VirtualTableConfig(Connection connection)
    {
    }

    /** The query reads the tables of the column set. */
    public void register(Query query, Hashtable columnSets)
    {
        // A set whose table name is already present replaces it; keys must be lowercase for
        // getColumns to find them.
        tables.putAll(columnSets);
    }

    /** The columns of the table, or none. */
    public ColumnInfo[] getColumns(String table)
    {
        // The lookup lowercases the name; an unknown table gives an empty array, never null.
        ResultSetSource columns = (ResultSetSource) tables.get(table.toLowerCase());
        return columns == null ? new ColumnInfo[0] : columns.getColumns();
    }
}
