package ZalbeLia;

/**
 * The result a ResultCallback is handed.
 */
public interface QueryResult
{
}
