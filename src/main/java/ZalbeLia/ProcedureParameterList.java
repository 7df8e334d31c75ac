/*
 * Lists procedure parameters and gives their schema, procedure and parameter names, by field name,
 * to MetadataList.
 */
package ZalbeLia;

public class ProcedureParameterList extends MetadataList<ProcedureParameter>
{
    private static final long serialVersionUID = 1;

    @Override
    protected String field(ProcedureParameter parameter, String name)
    {
        // Any other name falls back to the parameter's name.
        switch (name)
        {
            case "SchemaName": return parameter.getSchemaName();
            case "ProcedureName": return parameter.getProcedureName();
            default: return parameter.getParameterName();
        }
    }
}
