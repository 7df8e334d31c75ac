package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * The queries of this process's connections; no connection here records one.
 */
public class QueryStatsRegistry
{
    private static final List<QueryStat> queries = new ArrayList<QueryStat>();

    /** Those of the connection and with the id; a null connection or id matches any. */
    public static synchronized QueryStat[] getQueries(String connectionId, String id)
    {
        List<QueryStat> found = new ArrayList<QueryStat>();
        for (QueryStat query : queries)
            if ((connectionId == null || connectionId.equals(query.connectionId)) && (id == null || id.equals(query.id)))
                found.add(query);
        return found.toArray(new QueryStat[0]);
    }
}
