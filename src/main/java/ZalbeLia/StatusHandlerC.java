package ZalbeLia;

/**
 * The layout before ReplicateId, Source and Status.
 */
class StatusHandlerC extends StatusHandler
{
    StatusHandlerC()
    {
        // Four columns; Destination is the key for reads and updates.
        super("Destination", "Query", "LastModTime", "LastRunTime");
    }
}
