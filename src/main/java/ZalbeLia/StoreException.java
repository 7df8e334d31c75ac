/*
 * An exception with a numeric code and message, a cause, or both, each handed to DriverException.
 */
package ZalbeLia;

/**
 * A DriverException raised by the certificate store.
 */
public class StoreException extends DriverException
{
    public StoreException(final int code, final String message) {
        super(code, message);
    }

    /**
     * Keeps the cause with the code; StoredKey uses it for invalid key data, with code 271.
     */
    public StoreException(final Throwable cause, final int code, final String message) {
        super(cause, code, message);
    }

    public StoreException(final Throwable cause) {
        super(cause);
    }

    public StoreException(final String message) {
        super(message);
    }
}
