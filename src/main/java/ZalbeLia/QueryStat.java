package ZalbeLia;

/**
 * A query a connection ran or runs.
 */
public class QueryStat
{
    public String id;
    public String connectionId;
    public String sql;
    /**
     * start sets this to true. Clearing it does not remove the query from the registry.
     */
    public boolean running;
    public DateTimeValue startTime;
    public long affectedRows;
}
