package ZalbeLia;

/**
 * Receives the items a script or operation pushes.
 */
public interface ItemCallback {
    /**
     * Declared to throw ConfigException, so callers must handle it or pass it on.
     */
    void onItem(RequestContext context, ParamSet item) throws ConfigException;
}
