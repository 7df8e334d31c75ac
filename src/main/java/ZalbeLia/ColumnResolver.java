package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the select items of a statement on one table as result columns; "*" names none.
 */
public class ColumnResolver
{
    private final String keyspace;
    private final String table;
    private final ConnectionSettings settings;

    public ColumnResolver(String keyspace, String table, ConnectionSettings settings)
    {
        this.keyspace = keyspace;
        this.table = table;
        this.settings = settings;
    }

    /**
     * One column for each named item, labelled by its alias when it has one.
     */
    public ColumnInfo[] resolveColumns(ColumnFilter<NamedExpr> items)
    {
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        // A null list gives no columns.
        for (int i = 0; items != null && i < items.size(); i++)
        {
            NamedExpr item = items.get(i);
            // Skipped items take no ordinal, so ordinals stay contiguous from 0.
            if (item.getName() == null || item.getName().equals("*"))
                continue;
            // columns.size() is the new column's 0-based ordinal. Every column is reported as
            // VARCHAR of the connection's default column size, whatever its real type.
            columns.add(new ColumnInfo(columns.size(), null, keyspace, table, table, item.getName(),
                    item.hasAlias() ? item.getAlias() : item.getName(), java.sql.Types.VARCHAR, 0,
                    TypeSizes.getSizes(java.sql.Types.VARCHAR, settings.defaultColumnSize, null)[0], 0, 0, false, false, false, true, false, false, false, null, null, null));
        }
        return columns.toArray(new ColumnInfo[0]);
    }
}
