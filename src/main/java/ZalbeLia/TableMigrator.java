package ZalbeLia;

/**
 * Moves a table of a destination database to another name.
 */
class TableMigrator
{
    static void migrate(DriverConnection connection, SelectStatement from, SelectStatement to) throws Exception
    {
        // The source name may carry a schema, but the new name is the table alone.
        connection.executeStatement(new SequencedEntry(Query.parse("ALTER TABLE " + name(from) + " RENAME TO "
                + to.getTable()), 0), new Parameters(), 0);
    }

    /** schema.table, or the table alone without a schema. */
    static String name(SelectStatement table)
    {
        // "sales" and "orders" give "sales.orders"; an empty schema gives "orders".
        return (FunctionUtils.isNullOrEmpty(table.getSchema()) ? "" : table.getSchema() + ".") + table.getTable();
    }
}
