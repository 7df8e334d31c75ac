package ZalbeLia;

/**
 * The context of the request the current thread serves (ContextHolder.current()).
 */
public interface RequestProvider
{
    /**
     * Gives the HTTP request of the context the current thread serves.
     */
    HttpRequest getRequest();
}
