/*
 * Statements are queued with addBatch or addBatchWithParams and run with executeBatch. Afterwards
 * each statement's update count and error are read by its index.
 */
package ZalbeLia;

/**
 * A connection that runs statements in batches.
 */
public interface BatchCapable
{
    void flushBatch() throws Exception;

    void addBatch(Query statement) throws Exception;

    void addBatchWithParams(Query statement, Parameters parameters) throws Exception;

    void executeBatch() throws Exception;

    int[] getUpdateCounts() throws Exception;

    int getUpdateCountAt(int index);

    Exception getBatchError(int index);

    int getBatchSize();
}
