package ZalbeLia;

/**
 * A pooled resource with a status, a timeout and a creation time.
 */
public interface ManagedResource
{
    int getStatus();

    long getTimeout();

    long getCreatedAt();

    void close() throws ConfigException;
}
