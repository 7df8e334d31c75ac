/*
 * Parses the connection string into properties, connects, then runs each statement argument in
 * order. A batch is split into its parts, and each result is printed before the next one runs. The
 * Cassandra connection is closed in the finally block only when connect succeeded.
 */
package ZalbeLia;

import java.io.PrintStream;

/**
 * The start: runs SQL statements against Cassandra through the back end's own classes.
 * Arguments: a connection string (Server=...;Port=...;User=...;Password=...;Database=...), then one
 * or more SQL statements. Prints each result's columns and rows tab-separated, or the affected-row
 * count, or the error message; exits with 1 after an error.
 */
public class Main
{
    public static void main(String[] args)
    {
        System.exit(run(args, System.out));
    }

    static int run(String[] args, PrintStream out)
    {
        Connection connection = new Connection("Main");
        // Settings without '=' or with it first (an empty name) are skipped, and only the first
        // '=' splits, so "Server=h;x=a=b" gives Server=h and x=a=b.
        for (String setting : args[0].split(";"))
        {
            int equals = setting.indexOf('=');
            if (equals > 0)
                connection.setProperty(setting.substring(0, equals).trim(), setting.substring(equals + 1).trim());
        }
        CassandraConnection cassandra = new CassandraConnection(connection);
        boolean connected = false;
        try
        {
            cassandra.connect();
            connected = true;
            for (int i = 1; i < args.length; i++)
            {
                // Statements start at args[1]; with only the connection string nothing runs and 0
                // is returned after connecting.
                BaseStatement statement = connection.createFactory().createStatement(connection, 1, args[i]);
                BaseStatement[] statements = statement instanceof BatchStatement
                        ? ((BatchStatement) statement).getStatements() : new BaseStatement[] { statement };
                for (BaseStatement one : statements)
                    print(execute(connection, cassandra, one), out);
            }
            return 0;
        }
        catch (Exception e)
        {
            // The first failing statement stops the run, so later arguments are not executed.
            out.println(e.getMessage());
            return 1;
        }
        finally
        {
            try
            {
                if (connected)
                    cassandra.disconnect();
            }
            catch (Exception e)
            {
                out.println(e.getMessage());
            }
        }
    }

    private static DataTypeResultSet execute(Connection connection, CassandraConnection cassandra, BaseStatement statement)
            throws Exception
    {
        SequencedEntry entry = new SequencedEntry(statement.query, 0);
        // These statement kinds answer from the statement itself; system tables go to the metadata
        // provider and everything else to Cassandra.
        if (statement instanceof CheckCacheStatement || statement instanceof ScopeIdentityStatement
                || statement instanceof DualTableStatement)
            return statement.execute();
        if (statement instanceof SystemTableStatement)
            return new CassandraMetadataProvider(connection).executeMetadataQuery(entry, new Parameters(), 0);
        return cassandra.executeStatement(entry, new Parameters(), 0);
    }

    private static void print(DataTypeResultSet result, PrintStream out) throws Exception
    {
        // A non-negative update count means no rows, so only the count is printed.
        if (result.getUpdateCount() >= 0)
        {
            out.println(result.getUpdateCount());
            return;
        }
        ColumnInfo[] columns = result.getColumns();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < columns.length; i++)
            line.append(i > 0 ? "\t" : "").append(columns[i].getName());
        out.println(line);
        while (result.next())
        {
            line.setLength(0);
            for (int i = 0; i < columns.length; i++)
                line.append(i > 0 ? "\t" : "").append(result.getObject(i));
            out.println(line);
        }
        result.close();
    }
}
