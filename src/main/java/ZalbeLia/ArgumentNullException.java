package ZalbeLia;

/**
 * Thrown when a required argument is null; the message is the parameter's name.
 */
public class ArgumentNullException extends IllegalArgumentException
{
    public ArgumentNullException(final String parameterName) {
        // The message is only the parameter name, with no further text.
        super(parameterName);
    }
}
