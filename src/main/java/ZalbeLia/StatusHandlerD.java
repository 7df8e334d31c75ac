package ZalbeLia;

/**
 * The first layout of the sync status table.
 */
class StatusHandlerD extends StatusHandler
{
    StatusHandlerD()
    {
        // Three columns, the first three of StatusHandlerC.
        super("Destination", "Query", "LastModTime");
    }
}
