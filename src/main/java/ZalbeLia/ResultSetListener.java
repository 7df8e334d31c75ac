package ZalbeLia;

/**
 * Told of each row a result set reaches, and of its end (true when it closed normally).
 */
public interface ResultSetListener
{
    /**
     * Gets the result set itself, standing at the row reached.
     */
    void onRow(DataTypeResultSet row) throws Exception;

    void finish(boolean success) throws Exception;
}
