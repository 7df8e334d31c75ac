package ZalbeLia;

/**
 * The properties a connection is opened with, and the column metadata it reports.
 */
public interface ConnectionConfig
{
    String getProperty(String name);

    /**
     * Connection answers get() exactly as getProperty().
     */
    String get(String name);

    String getKeyspace();

    String getTable();

    ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception;
}
