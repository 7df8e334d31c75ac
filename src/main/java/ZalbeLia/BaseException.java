package ZalbeLia;

/**
 * A DriverException raised while encoding a structure.
 */
public class BaseException extends DriverException
{
    public BaseException(final int code, final String message) {
        // Passes code and message to DriverException as given.
        super(code, message);
    }
}
