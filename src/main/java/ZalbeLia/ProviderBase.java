package ZalbeLia;

/**
 * The base of a provider made for a connection's properties (which may be null) and options.
 */
public abstract class ProviderBase implements MetadataProvider
{
    /**
     * Neither argument is stored or checked here.
     */
    protected ProviderBase(ConnectionConfig properties, Object options)
    {
    }
}
