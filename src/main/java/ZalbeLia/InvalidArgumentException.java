package ZalbeLia;

/**
 * Thrown for an argument whose value cannot be used.
 */
public class InvalidArgumentException extends ValidationException
{
    /**
     * The message goes unchanged to ValidationException.
     */
    public InvalidArgumentException(final String message) {
        super(message);
    }
}
