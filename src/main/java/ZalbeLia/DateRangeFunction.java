package ZalbeLia;

/**
 * A date range of count periods, such as NEXT_N_QUARTERS(count), as datetime literals in the
 * connection's date format.
 */
public abstract class DateRangeFunction
{
    protected Connection owner;
    /**
     * The number of periods, such as 3 in NEXT_N_QUARTERS(3).
     */
    protected int count;

    protected DateRangeFunction(Connection owner)
    {
        this.owner = owner;
    }

    public abstract String getName();

    public abstract LiteralExpression getStart();

    public abstract LiteralExpression getEnd();
}
