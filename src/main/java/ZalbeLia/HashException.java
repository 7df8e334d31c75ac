package ZalbeLia;

/**
 * The checked exception of the digests and HMACs.
 */
public class HashException extends ValidationException
{
    /**
     * Hmac turns JDK security failures into this exception, keeping their message.
     */
    public HashException(final String message) {
        super(message);
    }
}
