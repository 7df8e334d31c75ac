package ZalbeLia;

/**
 * Writes a response from the items a request pushes.
 */
public interface ResponseHandler {
    void begin(RequestContext context) throws ConfigException;

    void addItem(RequestContext context, ParamSet item) throws ConfigException;

    /**
     * Hands the request's fault to the handler, which may itself throw while writing it.
     */
    void setFault(RequestContext context, ConfigException fault) throws ConfigException;

    void finish(RequestContext context) throws ConfigException;
}
