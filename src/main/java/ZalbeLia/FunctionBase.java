package ZalbeLia;

/**
 * SqlFunction under the name its subclasses use.
 */
public abstract class FunctionBase extends SqlFunction
{
    protected static final ValueConverter trimmer = converter;

    protected FunctionBase(String name, int sqlType, int minArgs, int maxArgs)
    {
        super(name, sqlType, minArgs, maxArgs);
    }

    protected void validateArgs(Object[] args) throws ConfigException
    {
        checkArguments(args);
    }
}
