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
    static void connect(ConnectionConfig properties, NodePool pool) throws ConfigException
    {
        // The same Port applies to every host in the list.
        int port = FunctionUtils.parseInt(properties.get("Port"), 9042);
        // A missing Server gives no hosts. "a, b," gives a and b, and blank entries are skipped.
        for (String host : FunctionUtils.orDefault(properties.get("Server"), "").split(","))
        {
            host = host.trim();
            // A node already in the pool is skipped, so a second call adds only new hosts.
            if (host.length() == 0 || pool.nodes.contains(ClusterNode.forAddress(host, port)))
                continue;
            try
            {
                ConnectionSettings settings = ConnectionSettings.fromSettings(properties, host, port);
                pool.addNode(new ClusterNode(host, port, new ConnectionInfo(settings)));
            }
            catch (ConfigException e)
            {
                // A ConfigException passes through unchanged; any other failure is wrapped, so
                // callers only ever see ConfigException. A failing host stops the loop, and hosts
                // added before it stay in the pool.
                throw e;
            }
            catch (Exception e)
            {
                throw new ConfigException("connect", e.getMessage(), e);
            }
        }
    }

    static QueryContext createQueryContext(ConnectionConfig properties)
    {
        return new QueryContext(properties);
    }

    /**
     * The statement's table name (a SELECT's name, an INSERT's QualifiedName), in lower case
     * unless CaseSensitivity is on.
     */
    static String resolveTableName(ConnectionSettings settings, Object table)
    {
        // Any table that is not a QualifiedName must be a String, or this throws
        // ClassCastException.
        String name = table instanceof QualifiedName ? ((QualifiedName) table).getName() : (String) table;
        return settings.caseSensitivity ? name : FunctionUtils.normalizeIdentifier(name);
    }

    static QueryBuilder create(boolean caseSensitive, boolean unused)
    {
        return new QueryBuilder(caseSensitive);
    }
}
