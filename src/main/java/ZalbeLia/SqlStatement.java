package ZalbeLia;

/**
 * A statement that runs in a context and gives its result, or null when it gives none.
 */
public interface SqlStatement
{
    DataTypeResultSet execute(Object context) throws Exception;
}
