/*
 * Tests the rule that turns a lone MAX or MIN over an indexed column into a plain selection of
 * that column, sorted descending or ascending and limited to one row. The helper builds a
 * RuleContext whose provider is a dynamic proxy that answers every method call with the same
 * IndexMatch. This fixes the index coverage and key columns for each case. A null result means the
 * rule declined the query.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class MinMaxSortRuleTest {
    private final MinMaxSortRule rule = new MinMaxSortRule(null, new PropertyBag());

    /**
     * Every call on the proxy returns match, whatever the method, so the rule sees exactly the
     * given coverage and keys.
     */
    private static RuleContext indexed(IndexCoverage coverage, String... keys) {
        IndexMatch match = new IndexMatch(coverage, keys);
        DriverConnection provider = (DriverConnection) Proxy.newProxyInstance(IndexedConnection.class.getClassLoader(),
                new Class<?>[] { IndexedConnection.class }, (proxy, method, args) -> match);
        return new RuleContext(provider, null, null);
    }

    private SelectStatement apply(RuleContext context, String sql) throws Exception {
        // The rule returns null when it does not apply, and apply passes that null on.
        RuleResult result = rule.apply(context, Query.parse(sql).getSelect());
        return result == null ? null : (SelectStatement) result.getStatement();
    }

    @Test
    void sortsInsteadOfAggregating() throws Exception {
        // Full coverage needs no key list.
        SelectStatement sorted = apply(indexed(IndexCoverage.Full), "SELECT MAX(price) AS m FROM items");
        ColumnSelector column = (ColumnSelector) sorted.getColumns().get(0);
        assertEquals("price", column.getColumnName());
        assertEquals("m", column.getAlias());
        assertEquals("price", sorted.getOrderBy().get(0).getColumn().getColumnName());
        assertEquals(SortOrder.Desc, sorted.getOrderBy().get(0).getOrder());
        // MAX(price) AS m becomes price AS m with ORDER BY price DESC LIMIT 1.
        assertEquals(1, sorted.getLimit());
        // Partial coverage is enough when price is among the index keys, and MIN sorts ascending.
        assertEquals(SortOrder.Asc, apply(indexed(IndexCoverage.Partial, "price"), "SELECT MIN(price) FROM items")
                .getOrderBy().get(0).getOrder());
    }

    @Test
    void leavesOtherQueriesAndProviders() throws Exception {
        RuleContext full = indexed(IndexCoverage.Full);
        // Each of these shapes is refused: DISTINCT, GROUP BY, two aggregates, an ORDER BY already
        // present, or a function that is not MIN or MAX.
        assertNull(apply(full, "SELECT DISTINCT MAX(price) FROM items"));
        assertNull(apply(full, "SELECT MAX(price) FROM items GROUP BY kind"));
        assertNull(apply(full, "SELECT MAX(price), MIN(price) FROM items"));
        assertNull(apply(full, "SELECT MAX(price) FROM items ORDER BY price"));
        assertNull(apply(full, "SELECT UPPER(name) FROM items"));
        // No coverage, or partial coverage whose keys do not include price, is refused too.
        assertNull(apply(indexed(IndexCoverage.None), "SELECT MAX(price) FROM items"));
        assertNull(apply(indexed(IndexCoverage.Partial, "kind"), "SELECT MAX(price) FROM items"));
        // A provider built as CassandraConnection instead of the proxy also gets no rewrite.
        assertNull(apply(new RuleContext(new CassandraConnection(), null, null), "SELECT MAX(price) FROM items"));
    }
}
