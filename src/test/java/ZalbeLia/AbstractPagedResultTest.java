/*
 * Runs a paged read against a live Cassandra node. With PageSize 2, a query on the system schema
 * spans several pages, and the test checks that resetToFirstPage lets the reader replay them from
 * the start.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

public class AbstractPagedResultTest
{
    /**
     * Drains the reader from wherever it stands, collecting column 0 of each row until next()
     * reports no more.
     */
    static List<Object> read(ResultSetReader reader) throws Exception
    {
        List<Object> values = new ArrayList<>();
        while (reader.next())
            values.add(reader.getValue(0));
        return values;
    }

    @Test
    public void pagesPassedByAreReadAgainAfterAReset() throws Exception
    {
        Connection properties = CassandraConnectionTest.connection("paged", null);
        properties.setProperty("PageSize", "2");
        NodePool pool = new NodePool();
        QueryBuilderFactory.connect(properties, pool);
        ConnectionInfo session = pool.nextNode().session;
        ResultSetReader reader = new ResultSetReader(session, "SELECT column_name FROM system_schema.columns "
                + "WHERE keyspace_name = 'system_schema' AND table_name = 'dropped_columns'", false);
        List<Object> first = read(reader);
        // The reset must succeed even after every page was consumed, and the second read must then
        // give the same rows in the same order.
        assertTrue(reader.resetToFirstPage());
        List<Object> again = read(reader);
        reader.close();
        session.close();

        // Six rows at two per page means the first read crossed three pages.
        assertEquals(6, first.size());
        assertEquals(first, again);
    }
}
