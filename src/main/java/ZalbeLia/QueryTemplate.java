package ZalbeLia;

/**
 * A prepared statement template whose parameters are of type P.
 */
public interface QueryTemplate<P> {
}
