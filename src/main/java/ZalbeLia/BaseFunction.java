package ZalbeLia;

/**
 * A script formatter of an attribute value and its parameters, named after its class. Subclasses
 * override getDescription and formatValue.
 */
public abstract class BaseFunction implements Function
{
    /**
     * The default always throws a ConfigException naming the function; formatters override it.
     */
    public String formatValue(String value, String[] params) throws ConfigException
    {
        throw new ConfigException(FunctionUtils.getFunctionName(this), "not supported");
    }
}
