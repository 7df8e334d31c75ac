package ZalbeLia;

/**
 * A DriverException wrapping a failure of the GSS-API exchange; it keeps the inner code.
 */
public class GssException extends DriverException
{
    public GssException(final Throwable cause) {
        // It is built from the cause alone; no code or message is given here.
        super(cause);
    }
}
