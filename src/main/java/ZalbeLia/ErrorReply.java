package ZalbeLia;

/**
 * A reply that reports an error.
 */
class ErrorReply extends Reply
{
    final ErrorCode error;

    /**
     * error carries the name and message sent with this reply.
     */
    ErrorReply(ClientConnection connection, ErrorCode error)
    {
        super(connection);
        this.error = error;
    }
}
