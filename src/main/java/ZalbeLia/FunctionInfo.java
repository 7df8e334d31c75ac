package ZalbeLia;

/**
 * A script function or formatter that describes itself as rsb:info XML.
 */
public interface FunctionInfo
{
    /**
     * The rsb:info XML text that describes the function or formatter.
     */
    String getDescription();
}
