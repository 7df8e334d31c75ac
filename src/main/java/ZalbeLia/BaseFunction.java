package ZalbeLia;

/**
 * A script formatter of an attribute value and its parameters, named after its class. Subclasses
 * override one description method and one value method; the entry point formatValue leads to
 * toUtc and then to evaluate, and getDescription to getDescriptor.
 */
public abstract class BaseFunction implements Function
{
    public String getDescription()
    {
        return getDescriptor();
    }

    public String getDescriptor()
    {
        return null;
    }

    public String formatValue(String value, String[] params) throws ConfigException
    {
        return toUtc(value, params);
    }

    public String toUtc(String value, String[] params) throws ConfigException
    {
        return evaluate(value, params);
    }

    public String evaluate(String value, String[] params) throws ConfigException
    {
        throw new ConfigException(FunctionUtils.getFunctionName(this), "not supported");
    }
}
