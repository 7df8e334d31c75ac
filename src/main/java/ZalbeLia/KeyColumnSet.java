package ZalbeLia;

/**
 * The columns of a table with their key flags.
 */
public class KeyColumnSet extends ResultSetSource
{
    private static final long serialVersionUID = 1;

    public KeyColumnSet(ColumnInfo[] columns)
    {
        super(columns);
    }

    /**
     * True when the column at index is flagged as part of the key.
     */
    public boolean isKeyColumn(int index)
    {
        return get(index).isKey();
    }
}
