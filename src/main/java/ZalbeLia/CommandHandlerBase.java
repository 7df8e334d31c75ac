package ZalbeLia;

/**
 * Answers the commands of one client connection; the archive is its log and its context.
 */
abstract class CommandHandlerBase
{
    protected final Archive log;
    protected final Object context;
    protected final ClientConnection connection;

    protected CommandHandlerBase(Archive archive, ClientConnection connection)
    {
        // One archive serves as both log and context, so the two fields always hold the same
        // object.
        this.log = archive;
        this.context = archive;
        this.connection = connection;
    }

    public abstract Reply handle(Command command) throws Exception;
}
