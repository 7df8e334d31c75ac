/*
 * Lists stored procedures and gives their fields, by name, to the MetadataList base.
 */
package ZalbeLia;

public class ProcedureList extends MetadataList<ProcedureInfo>
{
    private static final long serialVersionUID = 1;

    @Override
    protected String field(ProcedureInfo procedure, String name)
    {
        // Any unmatched name, including an unknown one, yields the procedure's name.
        switch (name)
        {
            case "SchemaName": return procedure.getSchema();
            case "ProcedureType": return procedure.getType();
            default: return procedure.getName();
        }
    }
}
