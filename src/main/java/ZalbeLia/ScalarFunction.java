package ZalbeLia;

/**
 * SqlFunction under the name its subclasses use.
 */
public abstract class ScalarFunction extends SqlFunction
{
    /**
     * minArgs and maxArgs bound the argument count that checkArguments accepts, both inclusive.
     */
    protected ScalarFunction(String name, int sqlType, int minArgs, int maxArgs)
    {
        super(name, sqlType, minArgs, maxArgs);
    }
}
