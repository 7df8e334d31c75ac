package ZalbeLia;

/**
 * A script function of string arguments.
 */
public abstract class AbstractFunction implements Function
{
    /**
     * Returns the function's value as text; each element of args is one argument.
     */
    public abstract String evaluate(String[] args) throws ConfigException;
}
