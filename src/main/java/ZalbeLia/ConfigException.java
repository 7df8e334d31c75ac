package ZalbeLia;

/**
 * The checked exception of the operations: a context code and a message, as ContextException.
 */
public class ConfigException extends ContextException
{
    private static final long serialVersionUID = 1;

    public ConfigException(String code, String message)
    {
        super(code, message);
    }

    public ConfigException(String code, String message, Throwable rootCause)
    {
        super(code, message, rootCause);
    }

    /**
     * The code is stored as the ContextException context, so getCode() and getContext() agree.
     */
    public String getCode()
    {
        return getContext();
    }
}
