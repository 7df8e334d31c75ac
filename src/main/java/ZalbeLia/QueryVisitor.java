package ZalbeLia;

/**
 * A visitor that runs query callbacks; visitors form a chain of responsibility.
 */
public interface QueryVisitor<P> {
    <R> void visit(QueryCallback<R, P> callback) throws Exception;

    /**
     * The next visitor in the chain, to which this one hands callbacks on.
     */
    QueryVisitor<P> getDelegate();
}
