/*
 * A list of TableInfo entries with a typed array view, an ordering by schema then name, and field
 * lookup by column name.
 */
package ZalbeLia;

import java.util.Comparator;

public class TableList extends MetadataList<TableInfo>
{
    private static final long serialVersionUID = 1;

    @Override
    public TableInfo[] toArray()
    {
        return toArray(new TableInfo[0]);
    }

    /** By schema, then name. */
    public void sort()
    {
        // Null schemas sort first, and rows with equal schemas fall back to name order, so
        // (null,b),(s,a),(null,a) becomes (null,a),(null,b),(s,a).
        sort(Comparator.comparing(TableInfo::getSchema, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
                .thenComparing(TableInfo::getName));
    }

    @Override
    protected String field(TableInfo table, String name)
    {
        switch (name)
        {
            case "SchemaName": return table.getSchema();
            case "TableName": return table.getName();
            // Any other name is looked up in the table's extra map, giving null when it is absent.
            default: return table.getProperty(name);
        }
    }
}
