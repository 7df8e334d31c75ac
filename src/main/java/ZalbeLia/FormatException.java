package ZalbeLia;

/**
 * A DriverException raised while formatting encoded structures.
 */
public class FormatException extends DriverException
{
    /**
     * InfoParser throws this with code 1 for malformed or unreadable input.
     */
    public FormatException(final int code, final String message) {
        super(code, message);
    }
}
