package ZalbeLia;

/**
 * How a table listing is made: system keyspaces included or not, sorted or not.
 */
public class TableListOptions
{
    public boolean expandCatalogSchemas;
    /**
     * All options default to false, so system keyspaces are left out and tables are not sorted.
     */
    public boolean includeSystem;
    public boolean sortTables;
}
