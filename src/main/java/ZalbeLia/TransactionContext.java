/*
 * Runs SQL on one JDBC connection, opened on first use from the URL and reused until disconnect.
 * Statements go through executeStatement, which prepares the text, binds the parameters as
 * strings, and returns either an update count or every row copied into memory; execute and
 * createTableCopy build on it. Metadata calls read the driver's DatabaseMetaData and map empty
 * catalog and schema names to null. Transaction and isolation calls pass straight to the
 * connection, opening it first when needed, while the index, key, function and prepare calls throw
 * NotSupportedException.
 */
package ZalbeLia;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A SQL database reached through JDBC at a URL (H2 in the tests): the store that tables are backed
 * up in and that sync status is kept in. Statements run as their text, with the parameters bound
 * in order; table names go into the statements as given.
 */
class TransactionContext implements DriverConnection
{
    private final String url;
    private final LogListener logger;
    /**
     * Null until first use and again after disconnect; open fills it lazily.
     */
    private java.sql.Connection connection;
    /**
     * The statement currently executing, so that cancelQuery can reach it; null between
     * statements.
     */
    private java.sql.Statement running;

    TransactionContext(String url, LogListener logger)
    {
        this.url = url;
        this.logger = logger;
    }

    LogListener getLogger()
    {
        return logger;
    }

    private java.sql.Connection open() throws SQLException
    {
        // Each call after the first returns the same connection until disconnect clears it.
        if (connection == null)
            connection = DriverManager.getConnection(url);
        return connection;
    }

    /**
     * Creates the copy with the source's columns and no rows, replacing a table of that name when
     * replace is set; returns the copy.
     */
    TableRef createTableCopy(TableRef source, TableRef copy, boolean replace) throws Exception
    {
        if (replace)
            execute("DROP TABLE IF EXISTS " + copy.getName());
        // The always-false WHERE copies the source's column layout with no rows.
        execute("CREATE TABLE " + copy.getName() + " AS SELECT * FROM " + source.getName() + " WHERE 1=0");
        return copy;
    }

    int execute(String sql) throws Exception
    {
        // Wraps the parsed text as a statement with no parameters and returns the result's update
        // count.
        return executeStatement(new SequencedEntry(Query.parse(sql), 0), new Parameters(), 0).getUpdateCount();
    }

    /** The rows of a query, held in memory, or the update count of another statement. */
    @Override
    public StatementResult executeStatement(SequencedEntry statement, Parameters parameters, int behavior)
            throws SQLException
    {
        // Try-with-resources closes the statement on return, which in JDBC also closes its result
        // set, so every row is copied out before returning.
        try (PreparedStatement command = open().prepareStatement(statement.getOwner().getText()))
        {
            running = command;
            // JDBC indexes parameters from 1, so the list's item 0 binds to placeholder 1; every
            // value is bound as a string.
            for (int i = 0; i < parameters.size(); i++)
                command.setString(i + 1, parameters.get(i).getValue());
            // execute returns false when the statement produced an update count rather than rows.
            if (!command.execute())
                return new UpdateResult(command.getUpdateCount());
            ResultSet rs = command.getResultSet();
            ResultSetMetaData meta = rs.getMetaData();
            ColumnInfo[] columns = new ColumnInfo[meta.getColumnCount()];
            for (int i = 0; i < columns.length; i++)
                columns[i] = new ColumnInfo(meta.getColumnLabel(i + 1), meta.getPrecision(i + 1), meta.getColumnType(i + 1));
            ResultSetBuilder rows = new ResultSetBuilder(columns);
            // Every row is read into memory before returning.
            while (rs.next())
            {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < row.length; i++)
                    row[i] = rs.getObject(i + 1);
                rows.addRow(row);
            }
            return rows;
        }
        finally
        {
            // Cleared even on failure, so cancelQuery never targets a finished statement.
            running = null;
        }
    }

    @Override
    public ColumnInfo[] getColumns(String catalog, String schema, String table) throws SQLException
    {
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        // In JDBC an empty catalog or schema means "none", whereas null means "any", so empties
        // become null; a null column pattern returns all columns.
        try (ResultSet rs = open().getMetaData().getColumns(emptyToNull(catalog), emptyToNull(schema), table, null))
        {
            while (rs.next())
                columns.add(new ColumnInfo(rs.getInt("ORDINAL_POSITION"), rs.getString("TABLE_CAT"),
                        rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME"), rs.getString("COLUMN_NAME"),
                        rs.getInt("DATA_TYPE"), 0, rs.getInt("COLUMN_SIZE"), rs.getInt("COLUMN_SIZE"),
                        rs.getInt("DECIMAL_DIGITS"), false, false, false,
                        rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls, false, false, false,
                        rs.getString("COLUMN_DEF"), null, null));
        }
        return columns.toArray(new ColumnInfo[0]);
    }

    @Override
    public TableInfo[] getTables(String catalog, String schema, String table) throws SQLException
    {
        return listTables(catalog, schema, table, "TABLE");
    }

    @Override
    public TableInfo[] getViews(String catalog, String schema, String table) throws SQLException
    {
        return listTables(catalog, schema, table, "VIEW");
    }

    private TableInfo[] listTables(String catalog, String schema, String table, String type) throws SQLException
    {
        List<TableInfo> tables = new ArrayList<TableInfo>();
        // A null table becomes the pattern "%", which matches every name; the type array keeps
        // only "TABLE" or only "VIEW".
        try (ResultSet rs = open().getMetaData().getTables(emptyToNull(catalog), emptyToNull(schema),
                table == null ? "%" : table, new String[] { type }))
        {
            while (rs.next())
                tables.add(new TableInfo(rs.getString("TABLE_CAT"), rs.getString("TABLE_SCHEM"),
                        rs.getString("TABLE_NAME"), type, rs.getString("REMARKS"), null, false, null));
        }
        return tables.toArray(new TableInfo[0]);
    }

    @Override
    public TableRef[] listTables(String schema) throws SQLException
    {
        TableInfo[] tables = getTables(null, schema, null);
        TableRef[] refs = new TableRef[tables.length];
        for (int i = 0; i < refs.length; i++)
            refs[i] = new TableRef(tables[i].getSchema(), tables[i].getName(), null);
        return refs;
    }

    @Override
    public SchemaInfo[] getSchemas() throws SQLException
    {
        List<String> names = new ArrayList<String>();
        try (ResultSet rs = open().getMetaData().getSchemas())
        {
            while (rs.next())
                names.add(rs.getString("TABLE_SCHEM"));
        }
        return SchemaInfo.fromNames(names.toArray(new String[0]));
    }

    @Override
    public IndexInfo[] getIndexes(String catalog, String schema, String table) throws Exception
    {
        throw new NotSupportedException("Get_indexes is not supported.");
    }

    @Override
    public PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table) throws Exception
    {
        throw new NotSupportedException("Get_primary_keys is not supported.");
    }

    @Override
    public FunctionInfo[] getFunctions(String catalog, String schema, String filter) throws Exception
    {
        throw new NotSupportedException("Get_functions is not supported.");
    }

    /** Statements are prepared when they run. */
    @Override
    public StatementResult prepareStatement(SequencedEntry statement) throws Exception
    {
        throw new NotSupportedException("Prepared statements are not supported.");
    }

    @Override
    public TypeMap getTypeMap()
    {
        // A new, empty TypeMap on each call.
        return new TypeMap();
    }

    @Override
    public boolean isAutoCommit() throws SQLException
    {
        return open().getAutoCommit();
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException
    {
        open().setAutoCommit(autoCommit);
    }

    @Override
    public void commit() throws SQLException
    {
        open().commit();
    }

    @Override
    public void rollback() throws SQLException
    {
        open().rollback();
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        open().clearWarnings();
    }

    @Override
    public int getTransactionIsolation() throws SQLException
    {
        return open().getTransactionIsolation();
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException
    {
        open().setTransactionIsolation(level);
    }

    @Override
    public void cancelQuery() throws SQLException
    {
        // Read into a local once, so that a statement finishing between the check and the cancel
        // cannot turn the reference to null.
        java.sql.Statement statement = running;
        if (statement != null)
            statement.cancel();
    }

    @Override
    public void connect() throws SQLException
    {
        open();
    }

    @Override
    public void disconnect() throws SQLException
    {
        // If close throws, the next line is skipped and the field keeps the old connection.
        if (connection != null)
            connection.close();
        // Clearing the field makes the next open create a new connection.
        connection = null;
    }

    @Override
    public void reconnect() throws SQLException
    {
        // Close first, so connect sees a null field and opens a new connection.
        disconnect();
        connect();
    }

    @Override
    public DriverConnection getNestedConnection()
    {
        // There is no wrapped connection beneath this one.
        return null;
    }

    private static String emptyToNull(String name)
    {
        // Both null and "" become null; any other name is kept as it is.
        return FunctionUtils.isNullOrEmpty(name) ? null : name;
    }
}
