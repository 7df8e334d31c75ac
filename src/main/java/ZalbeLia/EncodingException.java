package ZalbeLia;

/**
 * A DriverException raised while encoding data.
 */
public class EncodingException extends DriverException
{
    /**
     * The code and message pass unchanged to DriverException.
     */
    public EncodingException(final int code, final String message) {
        super(code, message);
    }
}
