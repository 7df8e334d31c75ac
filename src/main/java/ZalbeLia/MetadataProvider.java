/*
 * Declares a provider bound to a connection through setConnection that builds query statements for
 * an execution, reports a table's columns and runs metadata queries into result sets.
 */
package ZalbeLia;

/**
 * Answers queries on a connection's metadata tables.
 */
public interface MetadataProvider
{
    void setConnection(ConnectionConfig connection);

    QueryStatement createStatement(SequencedEntry execution) throws Exception;

    QueryStatement createDefaultStatement(SequencedEntry execution) throws Exception;

    ConnectionConfig getConnection();

    ProviderOptions getProperties();

    ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception;

    DataTypeResultSet executeMetadataQuery(SequencedEntry execution, Parameters parameters, int rowSetFlags)
            throws Exception;
}
