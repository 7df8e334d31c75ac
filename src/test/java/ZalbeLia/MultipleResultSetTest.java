/*
 * Checks how the multi-result wrapper steps through statements drawn from a source. Each statement
 * runs with the source's context to produce the current result set, and moving on closes the
 * previous one. The stub source replays a queue, or, with missing set, keeps reporting another
 * statement but yields null, which the wrapper must reject.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayDeque;
import java.util.List;
import org.junit.jupiter.api.Test;

public class MultipleResultSetTest
{
    /** Statements in turn; a null entry stands for a missing statement. */
    static class Statements implements StatementSource
    {
        final ArrayDeque<SqlStatement> queue = new ArrayDeque<>();
        final boolean missing;
        /**
         * Set by close, so the test can check that closing the wrapper closes its source.
         */
        boolean closed;

        Statements(List<SqlStatement> statements, boolean missing)
        {
            queue.addAll(statements);
            this.missing = missing;
        }

        /**
         * With missing set, hasNext stays true while nextStatement returns null, the case the
         * second test needs.
         */
        public boolean hasNext() { return missing || !queue.isEmpty(); }
        public SqlStatement nextStatement() { return missing ? null : queue.poll(); }
        public Object getContext() { return "ctx"; }
        public void close() { closed = true; }
    }

    @Test
    public void stepsThroughStatements() throws Exception
    {
        ProxyResultSetTest.TwoRows first = new ProxyResultSetTest.TwoRows();
        Statements source = new Statements(List.of(context -> first, context -> null), false);
        MultipleResultSet results = new MultipleResultSet(source, null);
        // Before the first next there is no current result: first() is false and the update count
        // is -1.
        assertFalse(results.first());
        assertEquals(-1, results.getUpdateCount());
        assertTrue(results.next());
        assertSame(first, results.getCurrent());
        assertTrue(results.first());
        // The second statement yields null instead of a result set, so next reports false, the
        // first result is closed, and no current result remains.
        assertFalse(results.next());
        assertTrue(first.closed);
        assertNull(results.getCurrent());
        assertFalse(results.next());
        // Closing the wrapper closes the statement source.
        results.close();
        assertTrue(source.closed);
    }

    @Test
    public void missingStatementIsAnError() throws Exception
    {
        MultipleResultSet results = new MultipleResultSet(new Statements(List.of(), true), null);
        // A null statement where the source promised one fails with the wrapper's own error code.
        ConfigException e = assertThrows(ConfigException.class, results::next);
        assertEquals("MultipleResultSet", e.getCode());
        assertTrue(e.getMessage().contains("No statement to execute."), e.getMessage());
    }
}
