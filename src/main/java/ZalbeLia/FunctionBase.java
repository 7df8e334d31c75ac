package ZalbeLia;

/**
 * SqlFunction under the name its subclasses use.
 */
public abstract class FunctionBase extends SqlFunction
{
    /**
     * The name, SQL type and argument count bounds go to SqlFunction unchanged.
     */
    protected FunctionBase(String name, int sqlType, int minArgs, int maxArgs)
    {
        super(name, sqlType, minArgs, maxArgs);
    }
}
