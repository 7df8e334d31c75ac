package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class CassandraConnectionTest
{
    // Suffixed with the process id, as other runs of the suite may share the server.
    static final String KS = "cassandraconnectiontest_" + ProcessHandle.current().pid();
    /**
     * The pets keyspace name derives from KS, so it too is unique to the process.
     */
    static final String PETS = KS + "_pets";

    /**
     * The name given here is what instances use to share a pool's session. Database stays unset
     * when null, as for the admin connection that creates keyspaces.
     */
    static Connection connection(String name, String database)
    {
        Connection connection = new Connection(name);
        connection.setProperty("Server", "127.0.0.1");
        connection.setProperty("Port", Integer.getInteger("cassandra.port", 9142).toString());
        connection.setProperty("User", "cassandra");
        connection.setProperty("Password", "cassandra");
        if (database != null)
            connection.setProperty("Database", database);
        return connection;
    }

    /**
     * Each value becomes an unnamed Parameter, in order, for the ? markers from left to right.
     */
    static StatementResult run(CassandraConnection connection, String sql, String... values) throws Exception
    {
        Parameters parameters = new Parameters();
        for (String value : values)
            parameters.add(new Parameter(null, value));
        return connection.executeStatement(new SequencedEntry(Query.parse(sql), 0), parameters, 0);
    }

    /**
     * Reads every remaining row, fetching each column as VARCHAR and joining the columns with "|";
     * StringBuilder.append writes a null value as "null".
     */
    static List<String> rows(StatementResult result) throws Exception
    {
        List<String> rows = new ArrayList<>();
        while (result.next())
        {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < result.getColumns().length; i++)
                row.append(i > 0 ? "|" : "").append(result.getObject(i, java.sql.Types.VARCHAR));
            rows.add(row.toString());
        }
        return rows;
    }

    /** Creates the keyspace and runs the statements on an admin connection. */
    static void createKeyspace(String keyspace, String... statements) throws Exception
    {
        // Each call opens and closes its own admin connection without a Database, since the
        // keyspace doesn't exist yet when it connects.
        CassandraConnection admin = new CassandraConnection(connection("admin", null));
        admin.connect();
        // SimpleStrategy with a replication factor of 1 suits a single-node server.
        run(admin, "CREATE KEYSPACE " + keyspace
                + " WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1}");
        for (String statement : statements)
            run(admin, statement);
        admin.disconnect();
    }

    static void dropKeyspace(String keyspace) throws Exception
    {
        CassandraConnection admin = new CassandraConnection(connection("admin", null));
        admin.connect();
        run(admin, "DROP KEYSPACE " + keyspace);
        admin.disconnect();
    }

    @BeforeAll
    static void createKeyspace() throws Exception
    {
        // KS gets no tables here; statementsBatchAndMetadata creates its own. In PETS, row 7 has
        // four legs and row 8 two, with zip left null, which the filtering tests rely on.
        createKeyspace(KS);
        createKeyspace(PETS, "CREATE TABLE " + PETS + ".p (id int PRIMARY KEY, zip text, legs int)",
                "INSERT INTO " + PETS + ".p (id, legs) VALUES (7, 4)", "INSERT INTO " + PETS + ".p (id, legs) VALUES (8, 2)");
    }

    @AfterAll
    static void dropKeyspace() throws Exception
    {
        // Both keyspaces are dropped after all tests, so tables that a test leaves behind vanish
        // with them.
        dropKeyspace(KS);
        dropKeyspace(PETS);
    }

    @Test
    public void notOpenAndWrongPassword() throws Exception
    {
        CassandraConnection closed = new CassandraConnection(connection("closed", KS));
        // Before connect(), every operation tried, even isAutoCommit, throws "The connection is
        // not open.", and disconnect on a never-opened connection must not throw.
        ConfigException e = assertThrows(ConfigException.class, closed::isAutoCommit);
        assertEquals("The connection is not open.", e.getMessage());
        assertThrows(ConfigException.class, () -> closed.listTables(null));
        assertThrows(ConfigException.class,
                () -> closed.prepareStatement(new SequencedEntry(Query.parse("INSERT INTO t (id) VALUES (1)"), 0, "p")));
        closed.disconnect();

        Connection wrong = connection("wrong", KS);
        wrong.setProperty("Password", "nope");
        // A wrong password surfaces at connect() as a ConfigException whose message starts with
        // this prefix, followed by the reason.
        e = assertThrows(ConfigException.class, () -> new CassandraConnection(wrong).connect());
        assertTrue(e.getMessage().startsWith("The connection failed: "), e.getMessage());
    }

    @Test
    public void statementsBatchAndMetadata() throws Exception
    {
        Connection config = connection("c1", KS);
        CassandraConnection c1 = new CassandraConnection(config);
        c1.connect();
        // An open connection reports isAutoCommit as false.
        assertFalse(c1.isAutoCommit());
        // DDL reports an update count of 0, and a single INSERT reports 1.
        assertEquals(0, run(c1, "CREATE TABLE t (id int, c text, v varint, m map<text, int>, l list<int>, "
                + "PRIMARY KEY ((id), c))").getUpdateCount());
        assertEquals(1, run(c1, "INSERT INTO t (id, c, v) VALUES (1, 'a', 10)").getUpdateCount());

        // The statement is prepared under the name "ins1" with two ? markers bound in order, while
        // the map literal stays in the statement text.
        SequencedEntry insert = new SequencedEntry(Query.parse("INSERT INTO t (id, c, m) VALUES (?, ?, {'k': 5})"), 0,
                "ins1");
        c1.prepareStatement(insert);
        Parameters values = new Parameters();
        values.add(new Parameter(null, "2"));
        values.add(new Parameter(null, "b"));
        assertEquals(1, c1.executeStatement(insert, values, 0).getUpdateCount());

        // Two queued inserts run as one batch with an update count of 1 each, and getBatchError(0)
        // is null because the first entry succeeded.
        c1.addBatch(Query.parse("INSERT INTO t (id, c) VALUES (3, 'c')"));
        c1.addBatch(Query.parse("INSERT INTO t (id, c) VALUES (4, 'd')"));
        c1.executeBatch();
        assertArrayEquals(new int[] { 1, 1 }, c1.getUpdateCounts());
        assertNull(c1.getBatchError(0));
        run(c1, "UPDATE t SET l = [7, 8] WHERE id = 3 AND c = 'c'");

        // a second connection of the name shares the pool's session without connecting
        CassandraConnection shared = new CassandraConnection(config);
        // shared never calls connect(), yet its bound select runs on the session that c1 opened
        // under the name c1.
        assertEquals(List.of("2|b"), rows(run(shared, "SELECT id, c FROM t WHERE id = ?", "2")));
        // A list column renders as "[7,8]" when read as VARCHAR.
        assertEquals(List.of("3|c|[7,8]"), rows(run(c1, "SELECT id, c, l FROM t WHERE id = 3")));
        // Rows with ids 1 to 4 exist at this point. After v is updated on id 4 and id 1 is
        // deleted, id 4 reads "4|5" and id 1 gives no rows.
        assertEquals(4, rows(run(c1, "SELECT * FROM t")).size());
        run(c1, "UPDATE t SET v = 5 WHERE id = 4 AND c = 'd'");
        run(c1, "DELETE FROM t WHERE id = 1");
        assertEquals(List.of("4|5"), rows(run(c1, "SELECT id, v FROM t WHERE id = 4")));
        assertEquals(List.of(), rows(run(c1, "SELECT id FROM t WHERE id = 1")));

        // A server error is wrapped with the connection's name and the query text, ahead of the
        // server's own message.
        ConfigException e = assertThrows(ConfigException.class, () -> run(c1, "SELECT * FROM nosuch"));
        assertTrue(e.getMessage().startsWith("The connection 'c1' query failed to execute query 'SELECT * FROM nosuch': "),
                e.getMessage());

        Connection passthrough = connection("c2", KS);
        // With QueryPassthrough the SQL is sent as written, and ? binding still works.
        passthrough.setProperty("QueryPassthrough", "true");
        CassandraConnection c2 = new CassandraConnection(passthrough);
        c2.connect();
        assertEquals(List.of("b"), rows(run(c2, "SELECT c FROM t WHERE id = ?", "2")));
        c2.disconnect();

        List<String> schemas = new ArrayList<>();
        for (SchemaInfo schema : c1.getSchemas())
            schemas.add(schema.getName());
        // The system keyspaces are listed too, and listTables(null) returns as many entries as
        // getSchemas.
        assertTrue(schemas.contains(KS) && schemas.contains("system"));
        assertEquals(schemas.size(), c1.listTables(null).length);
        // The catalog passed in is echoed on each TableInfo; the keyspace holds one table and no
        // views.
        TableInfo[] tables = c1.getTables("cat", KS, null);
        assertEquals(1, tables.length);
        assertEquals("t", tables[0].getName());
        assertEquals("TABLE", tables[0].getType());
        assertEquals(KS, tables[0].getSchema());
        assertEquals("cat", tables[0].getCatalog());
        assertEquals(0, c1.getViews("cat", KS, null).length);

        // ordered by name: c, id, l, m, v
        ColumnInfo[] columns = c1.getColumns("cat", KS, "t");
        // SystemDataType gives the bare collection name, list or map, without element types.
        String[] expected = { "c", "id", "l", "m", "v" };
        String[] types = { "text", "int", "list", "map", "varint" };
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals(expected[i], columns[i].getName());
            assertEquals(types[i], columns[i].getProperty("SystemDataType"));
        }
        // id, the partition key, is a key. c, a clustering column, is not, but it carries the
        // CLUSTERING COLUMN property. int maps to INTEGER, and varint to VARCHAR.
        assertTrue(columns[1].isKey());
        assertFalse(columns[0].isKey());
        assertEquals("CLUSTERING COLUMN", columns[0].getProperty("CLUSTERING COLUMN"));
        assertEquals(java.sql.Types.INTEGER, columns[1].getDataType());
        assertEquals(java.sql.Types.VARCHAR, columns[4].getDataType());

        // flattened columns of the rows' maps and lists come after the table's
        Connection flattening = connection("c3", KS);
        // FlattenArrays 2 gives the first two elements of l, [7,8] in row 3, as l.0 and l.1, and
        // the key k in row 2's map gives m.k. Their order isn't checked, hence the set comparison.
        flattening.setProperty("FlattenObjects", "true");
        flattening.setProperty("FlattenArrays", "2");
        CassandraConnection c3 = new CassandraConnection(flattening);
        c3.connect();
        List<String> names = new ArrayList<>();
        for (ColumnInfo column : c3.getColumns("cat", KS, "t"))
            names.add(column.getName());
        assertEquals(List.of("c", "id", "l", "m", "v"), names.subList(0, 5));
        assertEquals(java.util.Set.of("l.0", "l.1", "m.k"), new java.util.HashSet<>(names.subList(5, 8)));
        c3.disconnect();

        // After disconnect, commit throws, since the connection is closed.
        assertEquals(0, run(c1, "DROP TABLE t").getUpdateCount());
        c1.disconnect();
        assertThrows(ConfigException.class, c1::commit);
        // the shared connection's session is closed now: the failure names the table
        e = assertThrows(ConfigException.class, () -> shared.getTables("cat", KS, null));
        assertTrue(e.getMessage().startsWith("The connection 'c1' failed to get the table metadata for '" + KS + "': "),
                e.getMessage());
        // Views get the same wrapping as tables, naming the view metadata instead.
        e = assertThrows(ConfigException.class, () -> shared.getViews("cat", KS, null));
        assertTrue(e.getMessage().startsWith("The connection 'c1' failed to get the view metadata for '" + KS + "': "),
                e.getMessage());
    }

    /** A connection to PETS, open, with the property set. */
    static CassandraConnection pets(String name, String property, String value) throws Exception
    {
        Connection config = connection(name, PETS);
        config.setProperty(property, value);
        CassandraConnection connection = new CassandraConnection(config);
        connection.connect();
        return connection;
    }

    @Test
    public void parametersReachTheServerAsValuesOfTheMarkersTypes() throws Exception
    {
        // PageSize 1 means two-row results are read across pages, one row each.
        CassandraConnection c = pets("bound", "PageSize", "1");
        // zip is text, so "01234" must keep its leading zero and "O'Brien" its quote, neither of
        // which would survive being read as a number or pasted unescaped into the query.
        run(c, "INSERT INTO p (id, zip) VALUES (?, ?)", "1", "01234");
        run(c, "INSERT INTO p (id, zip) VALUES (?, ?)", "2", "O'Brien");
        assertEquals(List.of("01234"), rows(run(c, "SELECT zip FROM p WHERE id = ?", "1")));
        assertEquals(List.of("01234", "O'Brien"), rows(run(c, "SELECT zip FROM p WHERE id IN (?, ?)", "1", "2")));
        // a batch binds them the same way
        for (String[] row : new String[][] { { "5", "01234" }, { "6", "O'Neil" } })
        {
            Parameters values = new Parameters();
            for (String value : row)
                values.add(new Parameter(null, value));
            // Each row's parameters are attached to its own queued statement.
            c.addBatchWithParams(Query.parse("INSERT INTO p (id, zip) VALUES (?, ?)"), values);
        }
        c.executeBatch();
        assertNull(c.getBatchError(0));
        assertEquals(List.of("01234", "O'Neil"), rows(run(c, "SELECT zip FROM p WHERE id IN (?, ?)", "5", "6")));
        c.disconnect();
    }

    @Test
    public void sessionsOpenAgainAndFailOver() throws Exception
    {
        // reconnect() opens a session for an instance that had none, with its batch handler
        CassandraConnection c = new CassandraConnection(connection("again", PETS));
        // reconnect() opens the session without connect(), and the batch then runs on it.
        c.reconnect();
        c.addBatch(Query.parse("INSERT INTO p (id, zip) VALUES (9, 'again')"));
        c.executeBatch();
        assertArrayEquals(new int[] { 1 }, c.getUpdateCounts());
        // another instance of the name disconnects the pool; connect() opens it again
        new CassandraConnection(connection("again", PETS)).disconnect();
        c.connect();
        assertEquals(List.of("again"), rows(run(c, "SELECT zip FROM p WHERE id = 9")));
        c.disconnect();

        // the node in use fails: the batch queued before runs on the next node
        CassandraConnection two = pets("failover", "Server", "127.0.0.1,localhost");
        two.addBatch(Query.parse("INSERT INTO p (id, zip) VALUES (10, 'over')"));
        // The private field dataContext holds the session in use, and closing it by reflection
        // makes the current node fail while the server keeps running.
        java.lang.reflect.Field session = CassandraConnection.class.getDeclaredField("dataContext");
        session.setAccessible(true);
        ((ConnectionInfo) session.get(two)).close();
        // The select after the close still succeeds, and the batch queued beforehand runs without
        // error too.
        assertEquals(List.of("again"), rows(run(two, "SELECT zip FROM p WHERE id = 9")));
        two.executeBatch();
        assertNull(two.getBatchError(0));
        assertEquals(List.of("over"), rows(run(two, "SELECT zip FROM p WHERE id = 10")));
        two.disconnect();
    }

    @Test
    public void aPassthroughSelectThatDoesNotParseReadsItsRows() throws Exception
    {
        // The ALLOW FILTERING clause is what fails to parse. Passthrough sends the text as is, and
        // rows still come back: only pet 7 has more than two legs.
        CassandraConnection c = pets("raw", "QueryPassthrough", "true");
        assertEquals(List.of("7"), rows(run(c, "SELECT id FROM p WHERE legs > 2 ALLOW FILTERING")));
        c.disconnect();
    }

    @Test
    public void allowFilteringLetsTheServerFilter() throws Exception
    {
        // With AllowFiltering false, filtering on the non-key column legs fails, and the error
        // carries the server's hint to use ALLOW FILTERING. With true, the same query returns pet
        // 7.
        CassandraConnection off = pets("unfiltered", "AllowFiltering", "false");
        ConfigException e = assertThrows(ConfigException.class, () -> run(off, "SELECT id FROM p WHERE legs = 4"));
        assertTrue(e.getMessage().contains("use ALLOW FILTERING"), e.getMessage());
        off.disconnect();
        CassandraConnection on = pets("filtering", "AllowFiltering", "true");
        assertEquals(List.of("7"), rows(run(on, "SELECT id FROM p WHERE legs = 4")));
        on.disconnect();
    }
}
