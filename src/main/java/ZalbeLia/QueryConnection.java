package ZalbeLia;

/**
 * An SQL-engine connection that remembers its last insert.
 */
public interface QueryConnection
{
    /**
     * The most recent insert this connection remembers.
     */
    InsertCommand getLastInsert();

    ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception;
}
