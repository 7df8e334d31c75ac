package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class MainTest
{
    /**
     * The process id keeps this keyspace name apart from keyspaces made by runs in other processes
     * on the same server.
     */
    static final String KS = "maintest_" + ProcessHandle.current().pid();
    static final String SERVER = "Server=127.0.0.1;Port=" + Integer.getInteger("cassandra.port", 9142)
            + ";User=cassandra;Password=cassandra";

    static String run(int exitCode, String... args)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Main.run returns the exit code instead of exiting the JVM, so the test can assert it;
        // the stream flushes automatically into the byte buffer.
        assertEquals(exitCode, Main.run(args, new PrintStream(out, true)));
        // Removing carriage returns lets the expected text use plain newlines on every platform.
        return out.toString().replace("\r", "");
    }

    @Test
    void runsSqlAndCatalogQueriesAndStopsAtAnError()
    {
        run(0, SERVER, "CREATE KEYSPACE " + KS + " WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
        String database = SERVER + ";Database=" + KS;
        String out = run(0, database, "CREATE TABLE users (id int PRIMARY KEY, name text)",
                "INSERT INTO users (id, name) VALUES (1, 'Ann')", "INSERT INTO users (id, name) VALUES (2, 'Bob')",
                "SELECT * FROM users", "SELECT name FROM users WHERE id = 2",
                "SELECT SchemaName, TableName FROM sys_tables WHERE SchemaName = '" + KS + "'",
                "SELECT ColumnName, DataTypeName FROM sys_tablecolumns WHERE SchemaName = '" + KS + "' AND TableName = 'users'");
        // A non-query statement prints one number (0 for CREATE TABLE, 1 for each INSERT). A query
        // prints a tab-separated header line and then one line per row.
        assertEquals("0\n1\n1\nid\tname\n1\tAnn\n2\tBob\nname\nBob\nSchemaName\tTableName\n" + KS + "\tusers\n"
                + "ColumnName\tDataTypeName\nid\tint\nname\ttext\n", out);
        // The second statement never runs: the only output is the error for the first one, and the
        // exit code is 1.
        assertEquals("The connection 'Main' query failed to execute query 'SELECT * FROM missing': table missing does not exist.\n",
                run(1, database, "SELECT * FROM missing", "SELECT * FROM users"));
        // Appending x to the password makes the login fail; the pattern only requires the word
        // incorrect somewhere in the message.
        assertTrue(run(1, SERVER + "x", "SELECT key FROM system.local").matches("The connection failed: .*incorrect.*\\n"));
        run(0, SERVER, "DROP KEYSPACE " + KS);
    }

    @Test
    void answersCheckCacheIdentityAndDualItself()
    {
        // An empty option list shows as nothing between the parentheses.
        assertEquals("The table 'users' of the connection 'Main' is not in the cache (options: ).\n",
                run(1, SERVER, "CHECKCACHE users"));
        // With ProviderCapabilities=0 the same command gives a refusal of the operation instead of
        // a cache miss.
        assertEquals("The provider does not allow the \"CHECKCACHE\" operation.\n",
                run(1, SERVER + ";ProviderCapabilities=0", "CHECKCACHE users"));
        String keyspace = KS + "_identity";
        run(0, SERVER, "CREATE KEYSPACE " + keyspace + " WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
        // Each identity query prints as a one-column result whose header is the function name and
        // whose value is null.
        assertEquals("0\n1\nSCOPE_IDENTITY\nnull\n@@IDENTITY\nnull\n", run(0, SERVER + ";Database=" + keyspace,
                "CREATE TABLE users (id int PRIMARY KEY, name text)", "INSERT INTO users (id, name) VALUES (1, 'Ann')",
                "SELECT SCOPE_IDENTITY()", "SELECT @@IDENTITY"));
        run(0, SERVER, "DROP KEYSPACE " + keyspace);
        // With the dual table enabled, 1 + 2 comes back as the floating-point 3.0, and the alias
        // and string literal come through as they are.
        assertEquals("three\ty\n3.0\tx\n", run(0, SERVER + ";IncludeDualTable=true", "SELECT 1 + 2 AS three, 'x' AS y FROM dual"));
    }
}
