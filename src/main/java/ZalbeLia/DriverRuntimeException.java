package ZalbeLia;

/**
 * A DriverException rethrown by a wrapper; it keeps the inner code.
 */
public class DriverRuntimeException extends DriverException
{
    public DriverRuntimeException(final Throwable cause) {
        super(cause);
    }
}
