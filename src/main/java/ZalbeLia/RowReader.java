package ZalbeLia;

/**
 * Rows read forward, each value by column number.
 */
public interface RowReader extends DataTypeResultSet
{
    /**
     * Reads from the current row by column number.
     */
    Object getValue(int column) throws Exception;
}
