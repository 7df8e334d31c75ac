/*
 * Reads the current page of a driver result into memory when constructed, so later page fetches
 * never add rows here. Each column definition becomes a ResultColumn, and each row becomes an
 * Object[] converted by toValue. A cursor starting at -1, before the first row, is moved by next
 * and absolute and read by getRowValues. Paging state, hasMorePages and consume go back to the
 * kept AsyncResultSet.
 */
package ZalbeLia;

import com.datastax.oss.driver.api.core.cql.AsyncResultSet;
import com.datastax.oss.driver.api.core.cql.ColumnDefinition;
import com.datastax.oss.driver.api.core.cql.Row;
import com.datastax.oss.driver.api.core.data.TupleValue;
import com.datastax.oss.driver.api.core.data.UdtValue;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * One page of a server result, held in memory. Lists, sets and tuples are read as Object[], maps
 * and UDTs as Hashtable (null entries left out).
 */
public class ResultPage
{
    private AsyncResultSet result;
    private final ResultColumn[] columns;
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private int position = -1;

    public ResultPage(AsyncResultSet result)
    {
        this.result = result;
        columns = new ResultColumn[result.getColumnDefinitions().size()];
        for (int i = 0; i < columns.length; i++)
        {
            ColumnDefinition column = result.getColumnDefinitions().get(i);
            columns[i] = new ResultColumn(column.getName().asInternal(), column.getTable().asInternal(),
                    column.getType().getProtocolCode());
        }
        for (Row row : result.currentPage())
        {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < values.length; i++)
                values[i] = toValue(row.getObject(i));
            rows.add(values);
        }
    }

    /**
     * Converts recursively, so nested collections, tuples, maps and UDTs are converted at every
     * depth. Any value of another type is returned unchanged.
     */
    static Object toValue(Object value)
    {
        if (value instanceof Collection)
            value = ((Collection<?>) value).toArray();
        // Converts the array's elements in place, including the fresh array a Collection was
        // turned into.
        if (value instanceof Object[])
        {
            Object[] items = (Object[]) value;
            for (int i = 0; i < items.length; i++)
                items[i] = toValue(items[i]);
            return items;
        }
        if (value instanceof TupleValue)
        {
            TupleValue tuple = (TupleValue) value;
            Object[] items = new Object[tuple.size()];
            for (int i = 0; i < items.length; i++)
                items[i] = toValue(tuple.getObject(i));
            return items;
        }
        // Null keys, values and UDT fields are left out, because a Hashtable cannot hold null.
        Hashtable<Object, Object> table = new Hashtable<Object, Object>();
        if (value instanceof Map)
        {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                if (entry.getKey() != null && entry.getValue() != null)
                    table.put(toValue(entry.getKey()), toValue(entry.getValue()));
            return table;
        }
        if (value instanceof UdtValue)
        {
            UdtValue udt = (UdtValue) value;
            // Keys are the UDT's field names, so a UDT {a: 1, b: null} becomes {a=1}.
            for (int i = 0; i < udt.size(); i++)
                if (udt.getObject(i) != null)
                    table.put(udt.getType().getFieldNames().get(i).asInternal(), toValue(udt.getObject(i)));
            return table;
        }
        return value;
    }

    /**
     * The position stops at rows.size(). With two rows, calls give true, true, false, and then
     * false again without moving further.
     */
    public boolean next()
    {
        if (position < rows.size())
            position++;
        return position < rows.size();
    }

    /**
     * -1 moves before the first row.
     */
    public boolean absolute(int row)
    {
        // A row outside -1 to rowCount-1 leaves the position unchanged.
        if (row < -1 || row >= rows.size())
            return false;
        position = row;
        return row >= 0;
    }

    /**
     * The cursor must be on a row: at -1 or past the end, the list's get throws
     * IndexOutOfBoundsException.
     */
    public Object[] getRowValues()
    {
        return rows.get(position);
    }

    public ResultColumn[] getColumns()
    {
        return columns;
    }

    public int getRowCount()
    {
        return rows.size();
    }

    /**
     * Without a paging state this gives an empty array rather than null. Reading through
     * duplicate() leaves the buffer's own position unchanged.
     */
    public byte[] getPagingState()
    {
        ByteBuffer state = result.getExecutionInfo().getPagingState();
        if (state == null)
            return new byte[0];
        byte[] bytes = new byte[state.remaining()];
        state.duplicate().get(bytes);
        return bytes;
    }

    public boolean hasMorePages()
    {
        return result.hasMorePages();
    }

    /**
     * Waits until every further page of the result has been received.
     */
    public void consume() throws Exception
    {
        // Blocks on each later page in turn and discards it; only result keeps the first page.
        AsyncResultSet page = result;
        while (page.hasMorePages())
            page = page.fetchNextPage().toCompletableFuture().get();
    }

    /**
     * Empties the rows and resets the cursor, but the columns and the driver result stay.
     */
    public void close()
    {
        rows.clear();
        position = -1;
    }
}
