package ZalbeLia;

/**
 * One entry of an EntryTable: a typed range of the table's data and its value.
 */
public class TableEntry
{
    public int type;
    /**
     * Start of the range in the table's data; length counts from here.
     */
    public int offset;
    public int length;
    public Object value;
}
