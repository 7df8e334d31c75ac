/*
 * Callback that runs a QueryTemplate with parameters of type P and returns R.
 */
package ZalbeLia;

public interface QueryCallback<R, P> {
    R execute(QueryTemplate<P> statement, P parameters) throws Exception;
}
