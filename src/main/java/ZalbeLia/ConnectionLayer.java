package ZalbeLia;

/**
 * One layer of a connection's processing; it wraps the inner layer, or none.
 */
public class ConnectionLayer
{
    private final ConnectionLayer inner;

    public ConnectionLayer(ConnectionLayer inner)
    {
        this.inner = inner;
    }

    /**
     * Null for the innermost layer, which wraps nothing.
     */
    public ConnectionLayer getInner() throws Exception
    {
        return inner;
    }
}
