package ZalbeLia;

/**
 * The newest layout of the sync status table.
 */
class StatusHandlerA extends StatusHandler
{
    StatusHandlerA()
    {
        // Ten columns; Destination must stay, since reads and updates find rows by it.
        super("ReplicateId", "Source", "Destination", "Query", "LastModTime", "LastRunTime", "Status", "Info",
                "AffectedRows", "Other");
    }
}
