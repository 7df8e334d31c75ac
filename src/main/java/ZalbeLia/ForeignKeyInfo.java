package ZalbeLia;

/**
 * A foreign key column of a table and the column it references.
 */
public interface ForeignKeyInfo
{
    String getCatalog();

    String getSchema();

    String getTableName();

    String getColumnName();

    String getPrimaryKeyName();

    String getForeignKeyName();

    String getReferencedCatalog();

    String getReferencedSchema();

    /**
     * The table the foreign key column points to; getReferencedColumn names the column there.
     */
    String getReferencedTable();

    String getReferencedColumn();
}
