/*
 * A MetadataList of index columns, read by schema or table name.
 */
package ZalbeLia;

public class IndexList extends MetadataList<IndexInfo>
{
    private static final long serialVersionUID = 1;

    @Override
    protected String field(IndexInfo index, String name)
    {
        // SchemaName gives the schema; every other field name gives the table name.
        return "SchemaName".equals(name) ? index.getSchema() : index.getTableName();
    }
}
