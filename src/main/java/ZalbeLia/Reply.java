package ZalbeLia;

/**
 * The answer to one command, sent on its connection.
 */
abstract class Reply
{
    /**
     * The connection the answer goes out on, fixed when the reply is made.
     */
    final ClientConnection connection;

    Reply(ClientConnection connection)
    {
        this.connection = connection;
    }
}
