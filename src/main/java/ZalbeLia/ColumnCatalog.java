package ZalbeLia;

/**
 * The columns a connection reports for a table, for the operations.
 */
class ColumnCatalog
{
    /**
     * A failure to read them is a ConfigException.
     */
    static ColumnInfo[] getColumns(ConnectionConfig properties, String schema, String catalog, String table)
            throws ConfigException
    {
        try
        {
            return properties.getColumns(catalog, schema, table);
        }
        catch (ConfigException e)
        {
            // Rethrown as it is, so the next catch does not wrap it again.
            throw e;
        }
        catch (Exception e)
        {
            // Any other failure is wrapped with the operation name and the cause's message.
            throw new ConfigException("getColumns", FunctionUtils.messageOf(e), e);
        }
    }
}
