package ZalbeLia;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A SQL database reached through JDBC, in which tables are copied, filled and emptied. Table names
 * go into the statements as given.
 */
class TransactionContext
{
    private final Connection connection;
    private final LogListener logger;

    TransactionContext(Connection connection, LogListener logger)
    {
        this.connection = connection;
        this.logger = logger;
    }

    LogListener getLogger()
    {
        return logger;
    }

    /**
     * Creates the copy with the source's columns and no rows, replacing a table of that name when
     * replace is set; returns the copy.
     */
    TableRef createTableCopy(TableRef source, TableRef copy, boolean replace) throws SQLException
    {
        if (replace)
            execute("DROP TABLE IF EXISTS " + copy.getName());
        execute("CREATE TABLE " + copy.getName() + " AS SELECT * FROM " + source.getName() + " WHERE 1=0");
        return copy;
    }

    int execute(String sql) throws SQLException
    {
        try (Statement statement = connection.createStatement())
        {
            return statement.executeUpdate(sql);
        }
    }
}
