package ZalbeLia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The layout of a table whose new rows take default column values.
 */
abstract class TableSchema
{
    /**
     * Insertion order is kept, so create sets columns in the order their defaults were first
     * declared. Setting the same column again keeps its place but replaces its value.
     */
    private final Map<String, String> defaults = new LinkedHashMap<String, String>();

    protected void setDefault(String column, String value)
    {
        defaults.put(column, value);
    }

    /** A new row holding the column defaults. */
    public Result create() throws Exception
    {
        Result row = new ResultItem(new ParamSet());
        for (Map.Entry<String, String> entry : defaults.entrySet())
            row.set(entry.getKey(), entry.getValue());
        return row;
    }
}
