package ZalbeLia;

/**
 * A sync run: the database it writes to, where its status is kept.
 */
public class SyncContext
{
    private final DriverConnection destination;

    public SyncContext(DriverConnection destination)
    {
        // The run's status is read from and written to this destination.
        this.destination = destination;
    }

    public DriverConnection getDestination()
    {
        return destination;
    }
}
