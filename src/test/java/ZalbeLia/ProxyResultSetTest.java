/*
 * Checks ProxyResultSet, which wraps a DataTypeResultSet and notifies one listener for each row it
 * moves to and another when the set finishes. TwoRows is a stub with rows 0 and 1. Listener
 * records each row's first value and each finish call, and can be told to fail on rows.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

public class ProxyResultSetTest
{
    /** Two rows of one column. */
    static class TwoRows implements DataTypeResultSet
    {
        /**
         * -1 is before the first row; next pre-increments, so it answers true for rows 0 and 1
         * only.
         */
        int row = -1;
        boolean closed;

        public boolean next() { return ++row < 2; }
        public boolean absolute(int r) { row = r; return true; }
        public void close() { closed = true; }
        public ColumnInfo[] getColumns() { return new ColumnInfo[0]; }
        /**
         * Returns v0 or v1, so the listener can tell which row it saw.
         */
        public Object getObject(int column) { return "v" + row; }
        public Object getObject(int column, int sqlType) { return getObject(column); }
    }

    static class Listener implements ResultSetListener
    {
        List<String> events = new ArrayList<>();
        boolean fail;

        public void onRow(DataTypeResultSet rows) throws Exception
        {
            // Lets a test make row handling fail.
            if (fail)
                throw new IllegalStateException("bad row");
            events.add(rows.getObject(0).toString());
        }

        public void finish(boolean success) { events.add("finish " + success); }
    }

    @Test
    public void listenersSeeRowsThenClose() throws Exception
    {
        TwoRows rows = new TwoRows();
        Listener onNext = new Listener();
        Listener onClose = new Listener();
        ProxyResultSet proxy = new ProxyResultSet(rows, onNext, onClose);
        while (proxy.next())
            ;
        // The proxy moves forward only: previous and absolute answer false, even though the stub's
        // absolute would answer true.
        assertFalse(proxy.previous());
        assertFalse(proxy.absolute(0));
        // close reports success to the close listener and closes the wrapped set; the row listener
        // gets no finish call.
        proxy.close();
        assertEquals(List.of("v0", "v1"), onNext.events);
        assertEquals(List.of("finish true"), onClose.events);
        assertTrue(rows.closed);
    }

    @Test
    public void failingListenerFinishesFalse() throws Exception
    {
        Listener onNext = new Listener();
        onNext.fail = true;
        Listener onClose = new Listener();
        ProxyResultSet proxy = new ProxyResultSet(new TwoRows(), onNext, onClose);
        // The listener's exception comes back wrapped in a ConfigException that keeps its message.
        ConfigException e = assertThrows(ConfigException.class, proxy::next);
        assertEquals("ProxyResultSet", e.getCode());
        assertTrue(e.getMessage().contains("bad row"));
        // A failing row finishes the set with false right away, without close ever being called.
        assertEquals(List.of("finish false"), onClose.events);
    }
}
