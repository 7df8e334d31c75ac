package ZalbeLia;

/**
 * An operation that serves a feed found at a path.
 */
public interface FeedOperation {
    /**
     * The path of the feed this operation serves.
     */
    void setPath(String path);

    void execute(RequestContext context, boolean call) throws ConfigException;

    OperationInfo getInfo(RequestContext context) throws ConfigException;
}
