package ZalbeLia;

/**
 * A reply that reports a status.
 */
class StatusReply extends Reply
{
    /**
     * The status this reply reports; it cannot change once the reply is made.
     */
    final Status status;

    StatusReply(Status status, ClientConnection connection)
    {
        super(connection);
        this.status = status;
    }
}
