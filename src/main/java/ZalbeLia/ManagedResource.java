package ZalbeLia;

/**
 * A pooled resource that can be closed.
 */
public interface ManagedResource
{
    /**
     * Implementations release the resource; failures surface as ConfigException.
     */
    void close() throws ConfigException;
}
