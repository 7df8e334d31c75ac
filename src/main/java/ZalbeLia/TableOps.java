package ZalbeLia;


/**
 * Row operations between tables of a SQL store.
 */
class TableOps
{
    /** Adds the rows of one table to another with the same columns. */
    static void mergeRows(TransactionContext store, TableRef from, TableRef to) throws Exception
    {
        // No column list is given, so both tables must have their columns in the same order.
        store.execute("INSERT INTO " + to.getName() + " SELECT * FROM " + from.getName());
    }

    static void clearRows(TransactionContext store, TableRef table) throws Exception
    {
        // Without a WHERE clause every row is removed, and the table itself stays.
        store.execute("DELETE FROM " + table.getName());
    }
}
