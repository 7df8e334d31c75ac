package ZalbeLia;

/**
 * The result of running a statement: its rows, or its update count.
 */
public interface StatementResult extends DataTypeResultSet
{
}
