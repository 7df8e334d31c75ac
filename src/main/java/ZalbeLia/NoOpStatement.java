package ZalbeLia;

/**
 * A statement that does nothing.
 */
public class NoOpStatement implements QueryStatement
{
    /**
     * The query type is taken but not kept, so the statement holds no state.
     */
    public NoOpStatement(QueryType type)
    {
    }
}
