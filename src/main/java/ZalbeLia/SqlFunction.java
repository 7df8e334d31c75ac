/*
 * Holds a function's name, java.sql.Types result type and inclusive range of argument counts;
 * subclasses implement evaluate and can call checkArguments first to reject a wrong number of
 * arguments.
 */
package ZalbeLia;

/**
 * A function of the SQL engine: a name, a java.sql.Types result type and the range of argument
 * counts it takes.
 */
public abstract class SqlFunction
{
    protected static final ValueConverter converter = new ValueConverter();
    private String name;
    private int sqlType;
    private int minArgs;
    private int maxArgs;

    protected SqlFunction(String name, int sqlType, int minArgs, int maxArgs)
    {
        this.name = name;
        this.sqlType = sqlType;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public abstract Object evaluate(Object[] args) throws Exception;

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return sqlType;
    }

    protected void checkArguments(Object[] args) throws ConfigException
    {
        // A null array counts as zero arguments, so a function whose minArgs is 0 accepts it.
        int count = args == null ? 0 : args.length;
        // Both bounds are inclusive: with min 1 and max 3, counts 1 to 3 pass, while 0 or 4 throw.
        if (count < minArgs || count > maxArgs)
        {
            throw ErrorFactory.create("Function", "The function {0} takes {1} to {2} arguments, not {3}.",
                new Object[] { name, minArgs, maxArgs, count });
        }
    }

    protected boolean isNull(Object value)
    {
        return value == null;
    }
}
