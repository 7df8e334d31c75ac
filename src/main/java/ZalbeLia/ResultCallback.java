/*
 * Single-method callback that receives a QueryResult and may throw any exception.
 */
package ZalbeLia;

public interface ResultCallback
{
    void handle(final QueryResult result) throws Exception;
}
