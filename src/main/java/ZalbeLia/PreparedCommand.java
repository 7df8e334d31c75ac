package ZalbeLia;

/**
 * A statement prepared on the server, with the definitions of its bound variables.
 */
public class PreparedCommand
{
    private final Object statement;
    private final Object metadata;

    /**
     * Both are kept exactly as given and never replaced; null is stored as is.
     */
    public PreparedCommand(Object statement, Object metadata)
    {
        this.statement = statement;
        this.metadata = metadata;
    }

    public Object getStatement()
    {
        return statement;
    }

    public Object getMetadata()
    {
        return metadata;
    }
}
