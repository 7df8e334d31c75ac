/*
 * Runs InClauseBuilder against a live Cassandra keyspace. The subquery's values are collected into
 * an IN list, with any apostrophe inside a value doubled. A repeated value or a null value is left
 * out, and a subquery with no rows gives a null clause.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InClauseBuilderTest
{
    /**
     * The process id in the keyspace name keeps runs that share a server apart.
     */
    static final String KS = "inclausebuildertest_" + ProcessHandle.current().pid();

    @BeforeAll
    static void createTable() throws Exception
    {
        // Partition 1 gets four rows: the value '3' twice, a value containing an apostrophe, and
        // one row with no v.
        CassandraConnectionTest.createKeyspace(KS, "CREATE TABLE " + KS + ".t (p int, c int, v text, PRIMARY KEY ((p), c))",
                "INSERT INTO " + KS + ".t (p, c, v) VALUES (1, 1, '3')",
                "INSERT INTO " + KS + ".t (p, c, v) VALUES (1, 2, 'O''Hara')",
                "INSERT INTO " + KS + ".t (p, c) VALUES (1, 3)",
                "INSERT INTO " + KS + ".t (p, c, v) VALUES (1, 4, '3')");
    }

    @AfterAll
    static void dropKeyspace() throws Exception
    {
        CassandraConnectionTest.dropKeyspace(KS);
    }

    @Test
    void subqueryValuesBecomeAnInList() throws Exception
    {
        Connection connection = CassandraConnectionTest.connection("in", KS);
        InClauseBuilder values = new InClauseBuilder(connection, "SELECT v FROM t WHERE p = 1", null, false, null,
                connection);
        // The second '3' and the row without v are dropped, and the apostrophe is doubled in the
        // SQL text.
        assertEquals("IN ('3', 'O''Hara')", values.getInClause());
        assertEquals(2, values.getValueLists().size());
        // The stored value list keeps the text as it was, with the apostrophe not doubled.
        assertEquals("O'Hara", values.getValueLists().get(1).get(0).getConstantValue().asString(null));
        // Partition 2 has no rows, so there is no clause to build.
        assertNull(new InClauseBuilder(connection, "SELECT v FROM t WHERE p = 2", null, true, null, connection)
                .getInClause());
    }
}
