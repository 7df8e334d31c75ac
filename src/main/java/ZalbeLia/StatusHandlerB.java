package ZalbeLia;

/**
 * The layout before Info, AffectedRows and Other.
 */
class StatusHandlerB extends StatusHandler
{
    StatusHandlerB()
    {
        // Seven columns, the first seven of StatusHandlerA in the same order.
        super("ReplicateId", "Source", "Destination", "Query", "LastModTime", "LastRunTime", "Status");
    }
}
