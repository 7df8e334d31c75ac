package ZalbeLia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Column definitions of the metadata tables and the PseudoColumns setting.
 */
public class MetadataUtil
{
    /**
     * A column of a metadata table of the type named (string, boolean, int, short, long or
     * timestamp) and the size given as text. The text options are not kept.
     */
    public static ColumnInfo createColumn(String catalog, String schema, String table, String name, String size,
            int ordinal, String type, boolean key, boolean nullable, String option1, String option2,
            String option3, String option4, boolean readOnly, Object defaultValue, boolean hidden)
    {
        // The same as the full form with no auto-increment, index info or attributes.
        return createColumn(catalog, schema, table, name, size, ordinal, type, key, nullable, option1, option2,
                option3, option4, readOnly, defaultValue, hidden, false, null, null);
    }

    /** The attributes become the column's properties. */
    public static ColumnInfo createColumn(String catalog, String schema, String table, String name, String size,
            int ordinal, String type, boolean key, boolean nullable, String option1, String option2,
            String option3, String option4, boolean readOnly, Object defaultValue, boolean hidden,
            boolean autoIncrement, Object indexInfo, Hashtable attributes)
    {
        // size must be decimal text, or Integer.parseInt throws NumberFormatException. table and
        // name are each passed twice.
        return new ColumnInfo(ordinal, catalog, schema, table, table, name, name, sqlType(type), 0,
                Integer.parseInt(size), 0, 0, autoIncrement, false, hidden, nullable, readOnly, key, false,
                defaultValue, indexInfo, attributes);
    }

    private static int sqlType(String type)
    {
        // Names match exactly and with case; any other name, "Int" included, becomes VARCHAR. A
        // null type throws NullPointerException.
        switch (type)
        {
            case "boolean": return Types.BOOLEAN;
            case "int": return Types.INTEGER;
            case "short": return Types.SMALLINT;
            case "long": return Types.BIGINT;
            case "timestamp": return Types.TIMESTAMP;
            default: return Types.VARCHAR;
        }
    }

    /**
     * The pseudo columns the PseudoColumns setting gives the table: entries "table=column"
     * separated by commas, where * stands for any table or column.
     */
    public static List<String> parsePseudoColumns(String setting, String table)
    {
        List<String> columns = new ArrayList<String>();
        // The setting "*=rowid,Users=etag" gives [rowid, etag] for Users and [rowid] for any other
        // table.
        for (String entry : TextUtil.split(TextUtil.nullToEmpty(setting), ','))
        {
            // Only the first "=" splits, and entries without one are skipped; table names match
            // ignoring case.
            String[] parts = entry.split("=", 2);
            if (parts.length == 2 && (parts[0].trim().equals("*") || parts[0].trim().equalsIgnoreCase(table)))
                columns.add(parts[1].trim());
        }
        return columns;
    }

    /** Whether the list names the column (ignoring case) or holds *. */
    public static boolean containsColumn(List<String> columns, String column)
    {
        for (String name : columns)
            if (name.equals("*") || name.equalsIgnoreCase(column))
                return true;
        return false;
    }
}
