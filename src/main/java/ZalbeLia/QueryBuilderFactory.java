package ZalbeLia;

/**
 * Opens the node sessions of a connection and makes the helpers its queries use.
 */
class QueryBuilderFactory
{
    /**
     * One session for each host of the comma-separated Server list, on Port (9042 by default),
     * added to the pool unless the pool has that node already.
     */
    static void connect(ConnectionProperties2 properties, NodePool pool) throws ConfigException
    {
        int port = FunctionUtils.parseInt(properties.get("Port"), 9042);
        for (String host : FunctionUtils.orDefault(properties.get("Server"), "").split(","))
        {
            host = host.trim();
            if (host.length() == 0 || pool.nodes.contains(ClusterNode.forAddress(host, port)))
                continue;
            try
            {
                ConnectionSettings settings = ConnectionSettings.fromSettings(properties, host, port);
                pool.addNode(new ClusterNode(host, port, new ConnectionInfo(settings)));
            }
            catch (ConfigException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new ConfigException("connect", e.getMessage(), e);
            }
        }
    }
}
