package ZalbeLia;

/**
 * An aggregate function node of a parsed query, such as MIN; a sqlType of -99 means the type of
 * its argument.
 */
public abstract class AggregateFunction extends SqlNode
{
    private String name;
    private int sqlType;
    private boolean star;

    /**
     * A sqlType of -99 leaves the type to the argument; star is set for a * argument.
     */
    protected AggregateFunction(String name, int sqlType, boolean star)
    {
        this.name = name;
        this.sqlType = sqlType;
        this.star = star;
    }

    public abstract Object evaluate(Object[] args) throws Exception;

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        // May be -99, meaning the argument's type.
        return sqlType;
    }

    public boolean isStar()
    {
        return star;
    }
}
