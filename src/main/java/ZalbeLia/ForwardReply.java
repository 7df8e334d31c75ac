package ZalbeLia;

/**
 * A reply that hands the command on to the given context instead of answering it here.
 */
class ForwardReply extends Reply
{
    final Object context;
    final boolean close;

    /**
     * The connection goes to Reply; the context and the close flag are only kept here.
     */
    ForwardReply(ClientConnection connection, Object context, boolean close)
    {
        super(connection);
        this.context = context;
        this.close = close;
    }
}
