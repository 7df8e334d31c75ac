package ZalbeLia;

/**
 * A stored procedure of a data source.
 */
public interface ProcedureInfo
{
    String getCatalog();

    String getSchema();

    String getName();

    String getDescription();

    /**
     * This value is what ProcedureList gives for the ProcedureType field.
     */
    String getType();
}
