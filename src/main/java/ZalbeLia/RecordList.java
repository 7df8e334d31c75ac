package ZalbeLia;

import java.util.Arrays;

/**
 * Rows kept in the order compare gives, found by their key.
 */
public abstract class RecordList<T>
{
    private final T[] rows;

    protected RecordList(T[] rows)
    {
        // The array is cloned so that sorting does not reorder the caller's array.
        this.rows = rows.clone();
        Arrays.sort(this.rows, this::compare);
    }

    public abstract int compare(T a, T b);

    protected abstract String getKey(T row);

    public T getRow(int index)
    {
        return rows[index];
    }

    /** The first row with that key, or null. */
    public T findRow(String key)
    {
        // A linear scan in compare order, so "first" means first by compare. getKey must not
        // return null.
        for (T row : rows)
            if (getKey(row).equals(key))
                return row;
        return null;
    }
}
