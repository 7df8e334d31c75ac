package ZalbeLia;

/**
 * A DriverException raised while the Kerberos exchange.
 */
public class KerberosException extends DriverException
{
    /**
     * Passes the code and message to DriverException.
     */
    public KerberosException(final int code, final String message) {
        super(code, message);
    }
}
