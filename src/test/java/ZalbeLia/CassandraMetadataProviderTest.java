/*
 * Runs SQL against the metadata tables of CassandraMetadataProvider on a live connection and
 * compares each result row, rendered as "column=value" pairs joined by "|", with expected lists.
 * Two keyspaces are created before all tests and dropped after them. The second one's name differs
 * from the first only where the first has '_', so a schema filter that treated '_' as a wildcard
 * would wrongly match both. Every test shares one static connection, so state that a test puts on
 * it, such as the RTK property or the last batch, remains there for the tests that run later.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CassandraMetadataProviderTest
{
    /**
     * The process id makes the keyspace name differ between test runs that share one cluster at
     * the same time.
     */
    static final String KS = "cassandrametadataprovidertest_" + ProcessHandle.current().pid();
    /**
     * Built once for the whole class with KS as its second argument; the unqualified table name t2
     * in the insert further down depends on this connection.
     */
    static Connection connection = CassandraConnectionTest.connection("metadata", KS);
    /** Its name differs from KS only where KS has '_'. */
    static final String KS2 = KS.replace('_', 'x');

    @BeforeAll
    static void createTables() throws Exception
    {
        // t1 has partition key id and clustering column c, yet the column listing below expects
        // only id to be reported with IsKey=true.
        CassandraConnectionTest.createKeyspace(KS, "CREATE TABLE " + KS + ".t1 (id int, c text, v text, PRIMARY KEY ((id), c))",
                "CREATE TABLE " + KS + ".t2 (k int PRIMARY KEY)");
        // KS2 holds only t3, whose single key column k gives exactly one row when sys_keycolumns
        // is filtered by KS2.
        CassandraConnectionTest.createKeyspace(KS2, "CREATE TABLE " + KS2 + ".t3 (k int PRIMARY KEY)");
    }

    @AfterAll
    static void dropKeyspace() throws Exception
    {
        CassandraConnectionTest.dropKeyspace(KS);
        CassandraConnectionTest.dropKeyspace(KS2);
    }

    /** Each row as "column=value" joined by "|", in the order of the result's columns. */
    static List<String> query(String sql) throws Exception
    {
        // Each call uses a fresh provider on the shared connection, with the parsed SQL wrapped at
        // sequence 0 and no parameters.
        DataTypeResultSet rs = new CassandraMetadataProvider(connection)
                .executeMetadataQuery(new SequencedEntry(Query.parse(sql), 0), new Parameters(), 0);
        List<String> rows = new ArrayList<String>();
        while (rs.next())
        {
            StringBuilder row = new StringBuilder();
            // Values are appended as objects, so a null value shows as the text "null", as in the
            // Message column of sys_identity.
            for (int i = 0; i < rs.getColumns().length; i++)
                row.append(i == 0 ? "" : "|").append(rs.getColumns()[i].getName()).append('=').append(rs.getObject(i));
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    void tablesAndColumns() throws Exception
    {
        assertEquals(Arrays.asList("SchemaName=" + KS + "|TableName=t1|TableType=TABLE"),
                query("SELECT SchemaName, TableName, TableType FROM sys_tables WHERE TableName = 't1'"));
        // LIKE 't%' within KS matches t1 and t2 but not t3, which lives in KS2, and the rows come
        // back ordered by table name.
        assertEquals(Arrays.asList("TableName=t1", "TableName=t2"),
                query("SELECT TableName FROM sys_tables WHERE SchemaName = '" + KS + "' AND TableName LIKE 't%'"));
        // The columns are listed by name (c, id, v) rather than in the order the CREATE TABLE
        // declared them.
        assertEquals(Arrays.asList("ColumnName=c|DataTypeName=text|IsKey=false", "ColumnName=id|DataTypeName=int|IsKey=true",
                "ColumnName=v|DataTypeName=text|IsKey=false"),
                query("SELECT ColumnName, DataTypeName, IsKey FROM sys_tablecolumns WHERE TableName = 't1'"));
    }

    @Test
    void theWhereFiltersTheRows() throws Exception
    {
        assertEquals(Arrays.asList("ColumnName=id"),
                query("SELECT ColumnName FROM sys_tablecolumns WHERE TableName = 't1' AND DataTypeName = 'int'"));
        // The parentheses group the OR so that the schema filter applies to both table names.
        assertEquals(Arrays.asList("TableName=t1", "TableName=t2"),
                query("SELECT TableName FROM sys_tables WHERE SchemaName = '" + KS + "' AND (TableName = 't1' OR TableName = 't2')"));
        // The User value comes from the connection that CassandraConnectionTest sets up.
        assertEquals(Arrays.asList("Name=User|Value=cassandra"), query("SELECT Name, Value FROM sys_connection_props WHERE Name = 'User'"));
        // A filter that matches nothing yields an empty result rather than an error.
        assertEquals(0, query("SELECT * FROM sys_keycolumns WHERE TableName = 't1' AND ColumnName = 'nosuch'").size());
        // IsKey is compared as the string 'true', and <> removes t1's id row, leaving only t2's
        // key column k.
        assertEquals(Arrays.asList("TableName=t2"), query("SELECT TableName FROM sys_keycolumns WHERE SchemaName = '" + KS + "' AND IsKey = 'true' AND TableName <> 't1'"));
        assertEquals(Arrays.asList("SchemaName=" + KS2), query("SELECT SchemaName FROM sys_keycolumns WHERE SchemaName = '" + KS2 + "'"));
        // A condition that is always false still runs and returns no rows.
        assertEquals(0, query("SELECT * FROM sys_tables WHERE 0 = 1").size());
    }

    @Test
    void identityAndStatsOfTheStatementsRun() throws Exception
    {
        // A second wrapper over the same Connection; connect must run before executeStatement, and
        // the insert then shows up in the metadata read through that shared connection.
        CassandraConnection cassandra = new CassandraConnection(connection);
        cassandra.connect();
        cassandra.executeStatement(new SequencedEntry(Query.parse("INSERT INTO t2 (k) VALUES (7)"), 0), new Parameters(), 0);
        assertEquals(Arrays.asList("Id=7|Operation=INSERTED|Message=null"), query("SELECT Id, Operation, Message FROM sys_identity"));
        // contains is used because sys_querystats also lists statements run earlier on the shared
        // connection.
        assertTrue(query("SELECT Sql, IsRunning, AffectedRows FROM sys_querystats")
                .contains("Sql=INSERT INTO t2 (k) VALUES (7)|IsRunning=false|AffectedRows=1"));
    }

    @Test
    void closeEndsTheSessionOfTheQueries() throws Exception
    {
        // A connection of its own, so closing it leaves the shared one usable for the other tests.
        Connection own = CassandraConnectionTest.connection("metadata-close", KS);
        new CassandraMetadataProvider(own).executeMetadataQuery(new SequencedEntry(Query.parse("SELECT * FROM sys_tables"), 0),
                new Parameters(), 0);
        own.close();
        // Once the connection is closed, even isAutoCommit on a new wrapper fails with
        // ConfigException.
        assertThrows(ConfigException.class, new CassandraConnection(own)::isAutoCommit);
    }

    @Test
    void schemasViewsKeysIndexesProcedures() throws Exception
    {
        // contains is used because the cluster may hold other keyspaces besides the ones created
        // here.
        assertTrue(query("SELECT SchemaName FROM sys_schemas").contains("SchemaName=" + KS));
        assertEquals(0, query("SELECT * FROM sys_views WHERE SchemaName = '" + KS + "'").size());
        assertEquals(Arrays.asList("ColumnName=k|IsKey=true"),
                query("SELECT ColumnName, IsKey FROM sys_keycolumns WHERE TableName = 't2'"));
        // A table's primary key is reported as an index named PRIMARY.
        assertEquals(Arrays.asList("IndexName=PRIMARY|ColumnName=k|IsPrimary=true"),
                query("SELECT IndexName, ColumnName, IsPrimary FROM sys_indexes WHERE TableName = 't2'"));
        assertEquals(0, query("SELECT * FROM sys_procedures").size());
    }

    @Test
    void driverRows() throws Exception
    {
        // The property stays on the shared connection; the listing below expects its name with an
        // empty value.
        connection.setProperty("RTK", "secret");
        List<String> props = query("SELECT Name, Value FROM sys_connection_props");
        assertTrue(props.contains("Name=User|Value=cassandra"), props.toString());
        assertTrue(props.contains("Name=RTK|Value="), props.toString());
        // In sys_sqlinfo the column names are upper case, and SQL_CAP carries the driver's keyword
        // string unchanged.
        assertEquals(Arrays.asList("NAME=SQL_CAP|VALUE=" + CassandraDriverInfo.getSqlKeywords()),
                query("SELECT * FROM sys_sqlinfo WHERE NAME = 'SQL_CAP'"));
        assertEquals(Arrays.asList("Product=Acme JDBC Driver for Cassandra 2019|Version=19.0.7354.0|Datasource=Cassandra"),
                query("SELECT Product, Version, Datasource FROM sys_information"));
    }

    @Test
    void sqlInfoOfALayerWithoutItsInnerLayer() throws Exception
    {
        // An anonymous connection whose layer is an EnhancedSqlLayer wrapped around a layer whose
        // getInner always throws.
        Connection layered = new Connection("layered")
        {
            @Override
            public ConnectionLayer getLayer()
            {
                return new EnhancedSqlLayer(new ConnectionLayer(null)
                {
                    @Override
                    public ConnectionLayer getInner() throws Exception
                    {
                        throw new ConfigException("Layer", "No inner layer.");
                    }
                });
            }
        };
        // The query must finish within ten seconds even though the inner layer cannot be reached,
        // and it still reports enhanced SQL support as "true".
        DataTypeResultSet rs = assertTimeoutPreemptively(java.time.Duration.ofSeconds(10),
                () -> new CassandraMetadataProvider(layered).executeMetadataQuery(new SequencedEntry(
                        Query.parse("SELECT VALUE FROM sys_sqlinfo WHERE NAME = 'SUPPORTSENHANCEDSQL'"), 0), new Parameters(), 0));
        assertTrue(rs.next());
        assertEquals("true", rs.getObject(0));
    }

    @Test
    void identityOfTheLastBatch() throws Exception
    {
        // A failed row of a batch: its status code and message are joined as "404:Not found" in
        // sys_identity, and the operation is taken from the batch's INSERT query.
        Result failed = RowFactory.createRow();
        failed.set("Id", "1");
        failed.set("ErrorStatusCode", "404");
        failed.set("ErrorMessage", "Not found");
        connection.setLastBatch(new BatchInfo(null, Arrays.asList(failed), "b1", Query.parse("INSERT INTO t2 (k) VALUES (1)")));
        assertEquals(Arrays.asList("Id=1|Batch=b1|Operation=INSERTED|Message=404:Not found"),
                query("SELECT Id, Batch, Operation, Message FROM sys_identity"));
    }

    @Test
    void options() throws Exception
    {
        // ProviderOptions.current is shared by all tests, so the finally block sets the option
        // back to null.
        ProviderOptions.current.set(ProviderOption.StringFunctions, "left, ltrim");
        try
        {
            assertEquals(Arrays.asList("Name=StringFunctions|Value=left, ltrim"), query("SELECT * FROM sys_options"));
            // sys_sqlinfo reports "left, ltrim" upper-cased with the space after the comma
            // removed: LEFT,LTRIM.
            assertEquals(Arrays.asList("VALUE=LEFT,LTRIM"),
                    query("SELECT VALUE FROM sys_sqlinfo WHERE NAME = 'STRING_FUNCTIONS'"));
        }
        finally
        {
            ProviderOptions.current.set(ProviderOption.StringFunctions, null);
        }
    }

    @Test
    void errors() throws Exception
    {
        // An unknown table fails with a ConfigException that names the table.
        assertEquals("The table [x] does not exist.",
                assertThrows(ConfigException.class, () -> query("SELECT * FROM x")).getMessage());
        // Any statement other than SELECT on a metadata table fails with code 400.
        CodedException e = assertThrows(CodedException.class, () -> query("INSERT INTO sys_tables (TableName) VALUES ('a')"));
        assertEquals(400, e.getCode());
        assertEquals("Only SELECT queries can be executed on metadata tables.", e.getMessage());
    }
}
