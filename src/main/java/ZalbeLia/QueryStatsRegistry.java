package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * The queries of this process's connections, from when each starts until its connection disconnects.
 */
public class QueryStatsRegistry
{
    /**
     * Shared by all threads; every access goes through the synchronized static methods.
     */
    private static final List<QueryStat> queries = new ArrayList<QueryStat>();

    /** A query that starts now on the connection. */
    public static synchronized QueryStat start(String connectionId, String id, String sql)
    {
        QueryStat query = new QueryStat();
        query.id = id;
        query.connectionId = connectionId;
        query.sql = sql;
        query.running = true;
        query.startTime = new DateTimeValue(new java.util.Date());
        queries.add(query);
        return query;
    }

    public static synchronized void remove(String connectionId)
    {
        // Drops every query of the connection, running or not. A null id removes the queries whose
        // connection is null.
        queries.removeIf(query -> java.util.Objects.equals(query.connectionId, connectionId));
    }

    /** Those of the connection and with the id; a null connection or id matches any. */
    public static synchronized QueryStat[] getQueries(String connectionId, String id)
    {
        List<QueryStat> found = new ArrayList<QueryStat>();
        for (QueryStat query : queries)
            if ((connectionId == null || connectionId.equals(query.connectionId)) && (id == null || id.equals(query.id)))
                found.add(query);
        // The array holds the registry's own QueryStat objects, so changes to them show in the
        // registry.
        return found.toArray(new QueryStat[0]);
    }
}
