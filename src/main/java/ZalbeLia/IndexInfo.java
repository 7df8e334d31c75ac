package ZalbeLia;

/**
 * A column of an index of a table, as a connection reports it.
 */
public interface IndexInfo
{
    String getCatalog();

    String getSchema();

    String getTableName();

    String getIndexName();

    String getColumnName();

    /**
     * These describe the whole index and are repeated on each of its columns.
     */
    boolean isUnique();

    boolean isPrimary();

    /** As java.sql.DatabaseMetaData's tableIndexClustered, tableIndexHashed or tableIndexOther. */
    int getType();

    /** "A" or "D", or null when not known. */
    String getSortOrder();

    int getOrdinal();
}
