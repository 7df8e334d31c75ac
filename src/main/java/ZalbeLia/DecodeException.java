package ZalbeLia;

/**
 * A DriverException raised while decoding data.
 */
public class DecodeException extends DriverException
{
    /**
     * The code and message pass unchanged to DriverException.
     */
    public DecodeException(final int code, final String message) {
        super(code, message);
    }
}
