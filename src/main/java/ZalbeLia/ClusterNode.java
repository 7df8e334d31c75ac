package ZalbeLia;

/**
 * A server node by host and port, with its session. Nodes are equal by host and port.
 */
public class ClusterNode
{
    public final String host;
    public final int port;
    /**
     * Left out of equals and hashCode, so changing it does not move a node within a hash set.
     */
    public ConnectionInfo session;

    public ClusterNode(String host, int port, ConnectionInfo session)
    {
        this.host = host;
        this.port = port;
        this.session = session;
    }

    public static ClusterNode forAddress(String host, int port)
    {
        return new ClusterNode(host, port, null);
    }

    @Override
    public boolean equals(Object other)
    {
        // host must not be null on the other node, and hashCode needs it on this one.
        return other instanceof ClusterNode && ((ClusterNode) other).host.equalsIgnoreCase(host)
                && ((ClusterNode) other).port == port;
    }

    @Override
    public int hashCode()
    {
        // Lower-cased to match equals, which ignores the case of the host.
        return host.toLowerCase().hashCode() * 31 + port;
    }
}
