/*
 * Runs SelectQueryExecutor against a live keyspace of five rows to check paging and error
 * reporting. Each page call builds a fresh request carrying the connection, parsed query and
 * parameters, and optionally seeds rows@next with the previous token. It then collects the pushed
 * items: one schema item per selected column, followed by the data rows. The keyspace is created
 * once before all tests and dropped after them.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class SelectQueryExecutorTest
{
    // Suffixed with the process id, as other runs of the suite may share the server.
    static final String KS = "selectqueryexecutortest_" + ProcessHandle.current().pid();

    @BeforeAll
    static void createTable() throws Exception
    {
        // Slot 0 creates the table and slots 1 to 5 insert row id i with c 'vi', so each row's c
        // can be checked against its id.
        String[] statements = new String[6];
        statements[0] = "CREATE TABLE " + KS + ".t (id int PRIMARY KEY, c text)";
        for (int i = 1; i <= 5; i++)
            statements[i] = "INSERT INTO " + KS + ".t (id, c) VALUES (" + i + ", 'v" + i + "')";
        CassandraConnectionTest.createKeyspace(KS, statements);
    }

    @AfterAll
    static void dropKeyspace() throws Exception
    {
        CassandraConnectionTest.dropKeyspace(KS);
    }

    /** Runs the SELECT from the resume token (null for the first page); gives the pushed items. */
    static List<ParamSet> page(Connection connection, String sql, String token) throws Exception
    {
        List<ParamSet> pushed = new ArrayList<>();
        RequestContext request = StatementFactory2Test.pushingTo(pushed);
        request.setAttribute("connection", connection);
        request.setAttribute("query", Query.parse(sql));
        request.setAttribute("parameters", new Parameters());
        RsbCallOperation context = new RsbCallOperation(request);
        if (token != null)
            context.setParam("rows@next", token);
        new SelectQueryExecutor().execute(context);
        return pushed;
    }

    @Test
    public void pagesWithResumeToken() throws Exception
    {
        Connection connection = CassandraConnectionTest.connection("sq1", KS);
        // With page size 2 the five rows come back as 2, 2 and 1 rows over three calls, and no
        // token is left after the last page.
        connection.setProperty("PageSize", "2");
        // Row order is not asserted. The set checks that ids 1 to 5 each appeared, and page sizes
        // summing to five rule out repeats.
        TreeSet<String> ids = new TreeSet<>();
        String token = null;
        int[] sizes = new int[3];
        for (int run = 0; run < 3; run++)
        {
            List<ParamSet> items = page(connection, "SELECT id, c FROM t", token);
            assertEquals("true", items.get(0).getFirst("@isschema"));
            assertEquals("id", items.get(0).getFirst("ColumnName"));
            assertEquals("c", items.get(1).getFirst("ColumnName"));
            List<ParamSet> rows = items.subList(2, items.size());
            sizes[run] = rows.size();
            for (ParamSet row : rows)
            {
                ids.add(row.getFirst("id"));
                assertEquals("v" + row.getFirst("id"), row.getFirst("c"));
            }
            // Only the last row of a page carries the resume token; earlier rows must have none.
            for (int i = 0; i < rows.size() - 1; i++)
                assertNull(rows.get(i).getFirst("rows@next"));
            token = rows.get(rows.size() - 1).getFirst("rows@next");
        }
        assertArrayEquals(new int[] { 2, 2, 1 }, sizes);
        assertNull(token);
        assertEquals(new TreeSet<>(List.of("1", "2", "3", "4", "5")), ids);
    }

    @Test
    public void badPeriodPathAndWrongServer() throws Exception
    {
        Connection withPath = new Connection("sq2")
        {
            @Override
            public ColumnInfo[] getColumns(String catalog, String schema, String table)
            {
                Hashtable<String, String> options = new Hashtable<>();
                options.put(StatementSetup.PERIOD_PATH, "c..x");
                return new ColumnInfo[] { new ColumnInfo(0, catalog, schema, table, table, "c", "c", 12, 0, 0, 0,
                        false, false, false, true, false, false, false, null, null, options) };
            }
        };
        // Copies the settings of a working connection so the only fault is the column's period
        // path option.
        CassandraConnectionTest.connection("sq2", KS).settings.forEach((k, v) -> withPath.setProperty(k, (String) v));
        ConfigException e = assertThrows(ConfigException.class, () -> page(withPath, "SELECT c FROM t", null));
        assertEquals("The column name 'c..x' is unknown.", e.getMessage());

        Connection wrong = CassandraConnectionTest.connection("sq3", KS);
        // Port 1 is expected to refuse the connection, which surfaces as a ConfigException
        // starting with the connection-failed text.
        wrong.setProperty("Port", "1");
        e = assertThrows(ConfigException.class, () -> page(wrong, "SELECT c FROM t", null));
        assertTrue(e.getMessage().startsWith("The connection failed: "), e.getMessage());
    }
}
