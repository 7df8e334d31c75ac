/*
 * Feeds CqlSchemaReader pre-3.0 schema rows from the in-memory SchemaRows source and checks the
 * columns it assembles for table t. The key row supplies the key and clustering aliases with their
 * types. After close(), the reader moves on to the column rows. The session comes from
 * QueryBuilderFactory.connect into a NodePool and is closed once loadColumns returns.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

public class CqlSchemaReaderTest
{
    static final String MARSHAL = "org.apache.cassandra.db.marshal.";

    /** The key row, then after close() the column rows, as a pre-3.0 server gives them. */
    static class SchemaRows implements SchemaRowSource
    {
        /**
         * One list of rows per phase; close() advances the phase, so rows are served phase by
         * phase.
         */
        final List<List<Object[]>> phases;
        int phase;
        /**
         * Starts before the first row, so the first next() lands on index 0.
         */
        int row = -1;

        SchemaRows(List<List<Object[]>> phases)
        {
            this.phases = phases;
        }

        public boolean next() { return ++row < phases.get(phase).size(); }
        /**
         * Jumps to any index and always reports success.
         */
        public boolean absolute(int r) { row = r; return true; }
        public void close() { phase++; row = -1; }
        public ColumnInfo[] getColumns() { return new ColumnInfo[0]; }
        public Object getObject(int column) { return phases.get(phase).get(row)[column]; }
        public Object getObject(int column, int sqlType) { return getObject(column); }
        public Object getValue(int column) { return getObject(column); }
    }

    @Test
    public void keysFromAliasesThenColumns() throws Exception
    {
        NodePool pool = new NodePool();
        QueryBuilderFactory.connect(CassandraConnectionTest.connection("v2", null), pool);
        ConnectionInfo session = pool.nextNode().session;
        CqlSchemaReader reader = new CqlSchemaReader(session, "cat", "ks");
        reader.setSchemaRows(new SchemaRows(List.of(
                List.<Object[]>of(new Object[] { "[\"id\"]", MARSHAL + "Int32Type", "[\"c\"]", MARSHAL + "CompositeType("
                        + MARSHAL + "ReversedType(" + MARSHAL + "Int32Type)," + MARSHAL + "UTF8Type)" }),
                List.of(new Object[] { "v", null, MARSHAL + "UTF8Type", "t" },
                        new Object[] { "w", null, "empty", "t" },
                        new Object[] { "x", null, MARSHAL + "UTF8Type", "other" }))));
        // Only three columns come back. Column w, whose type is empty, and column x, whose last
        // value is other rather than t, are not among them.
        ColumnInfo[] columns = reader.loadColumns("t");
        session.close();

        assertEquals(3, columns.length);
        assertEquals("id", columns[0].getName());
        assertTrue(columns[0].isKey());
        assertEquals("c", columns[1].getName());
        assertFalse(columns[1].isKey());
        // c takes INTEGER from the first component of the composite comparator, through its
        // reversed wrapper.
        assertEquals(java.sql.Types.INTEGER, columns[1].getDataType());
        assertEquals("v", columns[2].getName());
        assertEquals("text", columns[2].getProperty("SystemDataType"));
    }
}
