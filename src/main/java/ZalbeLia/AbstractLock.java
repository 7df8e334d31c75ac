package ZalbeLia;

/**
 * A lock taken with a timeout in milliseconds and given back with release.
 */
abstract class AbstractLock
{
    /**
     * The timeout is in milliseconds; failure to take the lock is thrown.
     */
    public abstract void acquire(int timeout) throws Exception;

    public abstract void release() throws Exception;
}
