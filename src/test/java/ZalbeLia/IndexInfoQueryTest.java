/*
 * Runs IndexInfoQuery against a live keyspace and checks the rows it reports for sys_indexes. The
 * table's key column first comes out as a PRIMARY row. Then the schema list is swapped for a
 * catalog whose column metadata carries a CREATE INDEX statement, and the query reports that index
 * instead.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class IndexInfoQueryTest
{
    // Suffixed with the process id, as other runs of the suite may share the server.
    static final String KS = "indexinfoquerytest_" + ProcessHandle.current().pid();
    /**
     * The result columns are in the order the expected rows join them with |.
     */
    static final ColumnInfo[] COLUMNS = { new ResultColumn("TABLE_SCHEMA", null, 13),
        new ResultColumn("TABLE_NAME", null, 13), new ResultColumn("COLUMN_NAME", null, 13),
        new ResultColumn("INDEX_NAME", null, 13), new ResultColumn("SEQ_IN_INDEX", null, 13) };

    @BeforeAll
    static void createTable() throws Exception
    {
        CassandraConnectionTest.createKeyspace(KS, "CREATE TABLE " + KS + ".t (id int, c text, PRIMARY KEY ((id), c))");
    }

    @AfterAll
    static void dropKeyspace() throws Exception
    {
        CassandraConnectionTest.dropKeyspace(KS);
    }

    @Test
    public void primaryAndIndexRows() throws Exception
    {
        QueryContext context = new QueryContext(CassandraConnectionTest.connection("ii1", KS));
        TableMetadata query = Query.parse("SELECT * FROM sys_indexes WHERE TABLE_SCHEMA = '" + KS + "'").getSelect();
        IndexInfoQuery indexes = new IndexInfoQuery(query, context, COLUMNS);
        // the columns are c, id: id is the key at position 1
        assertEquals(List.of(KS + "|t|id|PRIMARY|1"), CassandraConnectionTest.rows(indexes.executeQuery()));

        // Keeps the real entry so that the replacement catalog can still list the tables from the
        // server.
        SchemaEntry entry = indexes.schemas.find(KS);
        // Replacing the list's only entry makes the next query read its columns from the anonymous
        // catalog below.
        indexes.schemas.entries.clear();
        indexes.schemas.entries.add(new SchemaEntry(KS, new SchemaCatalog(null, KS)
        {
            @Override
            public TableInfo[] getTables(String catalog, String table) throws Exception
            {
                return entry.catalog.getTables(catalog, table);
            }

            @Override
            public ColumnInfo[] getColumns(String catalog, String schema, String table)
            {
                // Returns a single column c whose metadata carries the index statement; the query
                // reports it as index c_byc at position 1.
                return new ColumnInfo[] { new ColumnInfo(0, null, KS, table, table, "c", "c", 12, 0, 0, 0, false,
                        false, false, true, false, false, false, null, "CREATE INDEX byc ON t (c)", null) };
            }
        }));
        // The second query returns only the index row, named from the column and the index.
        assertEquals(List.of(KS + "|t|c|c_byc|1"), CassandraConnectionTest.rows(indexes.executeQuery()));
    }
}
