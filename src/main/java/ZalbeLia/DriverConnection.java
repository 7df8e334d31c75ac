/*
 * Declares the calls made on a source connection. connect, disconnect and reconnect manage the
 * session, and setAutoCommit, commit and rollback manage transactions. The catalog queries return
 * arrays of info objects. prepareStatement and executeStatement hand over a SequencedEntry and get
 * back a StatementResult. Every method except getTypeMap may throw any Exception.
 * getNestedConnection returns another DriverConnection.
 */
package ZalbeLia;

/**
 * A connection to the data source: session, transactions, metadata and statements.
 */
public interface DriverConnection
{
    TypeMap getTypeMap();

    boolean isAutoCommit() throws Exception;

    void setAutoCommit(boolean autoCommit) throws Exception;

    void commit() throws Exception;

    void rollback() throws Exception;

    void clearWarnings() throws Exception;

    int getTransactionIsolation() throws Exception;

    void setTransactionIsolation(int level) throws Exception;

    void cancelQuery() throws Exception;

    SchemaInfo[] getSchemas() throws Exception;

    TableRef[] listTables(String schema) throws Exception;

    TableInfo[] getTables(String catalog, String schema, String table) throws Exception;

    TableInfo[] getViews(String catalog, String schema, String table) throws Exception;

    ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception;

    IndexInfo[] getIndexes(String catalog, String schema, String table) throws Exception;

    PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table) throws Exception;

    FunctionInfo[] getFunctions(String catalog, String schema, String filter) throws Exception;

    StatementResult prepareStatement(SequencedEntry statement) throws Exception;

    /**
     * Unlike prepareStatement, this call also takes the parameter values and a behavior number for
     * the run.
     */
    StatementResult executeStatement(SequencedEntry statement, Parameters parameters, int behavior) throws Exception;

    void reconnect() throws Exception;

    void connect() throws Exception;

    void disconnect() throws Exception;

    DriverConnection getNestedConnection() throws Exception;
}
