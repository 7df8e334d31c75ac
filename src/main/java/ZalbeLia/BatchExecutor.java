package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers statements and runs them as one CQL BATCH, with their parameters bound to its markers
 * (written in with QueryPassthrough). Each statement of a batch that ran counts one row; when the
 * batch fails, each has its error.
 */
class BatchExecutor
{
    private ConnectionInfo connection;
    private final ConnectionConfig properties;
    private final List<String> pending = new ArrayList<String>();
    private Parameters markers = new Parameters();
    private int[] updateCounts = new int[0];
    private Exception[] errors = new Exception[0];

    BatchExecutor(ConnectionInfo connection, ConnectionConfig properties)
    {
        this.connection = connection;
        this.properties = properties;
    }

    /** The session that the batch runs on from now. */
    void setConnection(ConnectionInfo connection)
    {
        this.connection = connection;
    }

    void addBatchWithParams(Query query, Parameters parameters)
    {
        Statement statement = query.getStatement();
        boolean passthrough = connection.getSettings().queryPassthrough;
        // Without passthrough the statement is resolved and the parameters go to markers, which
        // the whole batch shares.
        if (statement != null && !passthrough)
            statement = CqlBuilder.resolve(statement, properties, null);
        pending.add(ParameterBinder.bind(CqlBuilder.buildQuery(statement, query.getQuery(), null, false), parameters,
                passthrough ? null : markers));
    }

    void executeBatch()
    {
        // Both arrays are sized before the run, so a failed batch still has one error slot per
        // statement.
        updateCounts = new int[pending.size()];
        errors = new Exception[pending.size()];
        try
        {
            // One execute call runs everything; two statements A and B give "BEGIN
            // BATCH\nA;\nB;\nAPPLY BATCH".
            connection.execute("BEGIN BATCH\n" + String.join(";\n", pending) + ";\nAPPLY BATCH", markers);
            // The batch gives no count per statement; each counts 1.
            java.util.Arrays.fill(updateCounts, 1);
        }
        catch (Exception e)
        {
            // The one exception goes to every statement; all counts stay 0.
            java.util.Arrays.fill(errors, e);
        }
        // Cleared after success or failure alike, so a failed batch is not run again by the next
        // executeBatch.
        pending.clear();
        // Fresh markers, so the next batch binds from its first marker.
        markers = new Parameters();
    }

    int[] getUpdateCounts()
    {
        return updateCounts;
    }

    int getUpdateCountAt(int index)
    {
        // index must be below getBatchSize; the arrays keep the last run's values until the next
        // run.
        return updateCounts[index];
    }

    Exception getBatchError(int index)
    {
        return errors[index];
    }

    /** The statements of the last batch run. */
    int getBatchSize()
    {
        return updateCounts.length;
    }
}
