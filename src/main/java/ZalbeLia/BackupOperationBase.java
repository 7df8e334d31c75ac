package ZalbeLia;


/**
 * Backs a table of a SQL store up into a copy named after it, and restores it from that copy. The
 * state is 1 before a backup and 2 once one is held.
 */
abstract class BackupOperationBase
{
    protected final TransactionContext store;
    protected final LogListener logger;
    protected int state = 1;

    protected BackupOperationBase(DataTypeMapper mapper, TransactionContext transaction)
    {
        this.store = transaction;
        this.logger = transaction.getLogger();
    }

    public abstract void backupTable(TableRef table) throws Exception;

    public abstract void restoreTable(TableRef table) throws Exception;

    protected boolean canPerform(int requiredState)
    {
        return state == requiredState;
    }

    protected TableRef getBackupTable(TableRef table)
    {
        // Same catalog and the name with _BACKUP added: ORDERS gives ORDERS_BACKUP.
        return new TableRef(table.getCatalog(), table.getName() + "_BACKUP", null);
    }

    protected void dropBackupTable(TableRef table) throws Exception
    {
        // Drops by the bare name, without the catalog.
        store.execute("DROP TABLE " + getBackupTable(table).getName());
    }
}
