package ZalbeLia;

/**
 * Options of a request's run: copyItems pushes copies of items instead of the items.
 */
public class RequestOptions {
    /**
     * False unless set, so items are pushed as they are.
     */
    public boolean copyItems;
}
