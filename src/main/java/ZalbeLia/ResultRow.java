package ZalbeLia;

/**
 * One buffered row and its value.
 */
public class ResultRow
{
    /**
     * Set once at construction and may be null.
     */
    private final Object value;

    public ResultRow(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }
}
