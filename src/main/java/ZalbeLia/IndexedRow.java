package ZalbeLia;

import java.util.HashMap;
import java.util.Vector;

/**
 * A row of positional values and the position of each lowercase column name.
 */
public class IndexedRow
{
    private final HashMap<String, Integer> columns;
    private final Vector<String> values;

    /**
     * Only columns and values are kept, as given; readOnly and source are not used.
     */
    public IndexedRow(boolean readOnly, HashMap columns, Vector values, Object source)
    {
        this.columns = columns;
        this.values = values;
    }

    public HashMap<String, Integer> getColumns()
    {
        return columns;
    }

    public Vector<String> getValues()
    {
        return values;
    }
}
