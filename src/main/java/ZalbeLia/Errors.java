/*
 * Builds a ConfigException from a code and message with no arguments, and gives an error's message
 * or class name.
 */
package ZalbeLia;

public class Errors extends ErrorFactory
{
    public static ConfigException create(String code, String message)
    {
        return create(code, message, new Object[0]);
    }

    public static String describe(Exception error)
    {
        return FunctionUtils.describe(error);
    }
}
