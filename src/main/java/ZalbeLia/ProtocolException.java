package ZalbeLia;

/**
 * A DriverException raised while a protocol or transform.
 */
public class ProtocolException extends DriverException
{
    /**
     * code and message go to DriverException unchanged.
     */
    public ProtocolException(final int code, final String message) {
        super(code, message);
    }

    public ProtocolException(final Throwable cause) {
        super(cause);
    }
}
