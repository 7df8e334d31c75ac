package ZalbeLia;

/**
 * A client connected to the command server.
 */
class ClientConnection
{
    private final int id;

    ClientConnection(int id)
    {
        // Set once; getId always returns this value.
        this.id = id;
    }

    int getId()
    {
        return id;
    }
}
