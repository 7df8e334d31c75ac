package ZalbeLia;

/**
 * The checked exception of the ciphers and the certificate store.
 */
public class CryptoException extends ValidationException
{
    /**
     * Takes a message only; callers pass the cause's text rather than the cause.
     */
    public CryptoException(final String message) {
        super(message);
    }
}
