package ZalbeLia;

import java.util.List;

/**
 * The outcome of a connection's last batch: the table it wrote, one result a row (Success,
 * ErrorStatusCode, ErrorMessage and the row's key), its id and its statement.
 */
public class BatchInfo
{
    private final TableReference table;
    private final List<Result> results;
    private final String batchId;
    private final Query query;

    public BatchInfo(TableReference table, List<Result> results, String batchId, Query query)
    {
        // The results list is kept as given, not copied.
        this.table = table;
        this.results = results;
        this.batchId = batchId;
        this.query = query;
    }

    public TableReference getTable()
    {
        return table;
    }

    public List<Result> getResults()
    {
        return results;
    }

    public String getBatchId()
    {
        return batchId;
    }

    public Query getQuery()
    {
        return query;
    }
}
