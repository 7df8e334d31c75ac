/*
 * Builds SQL from a layout's ordered column list and runs each statement on the destination
 * connection, binding values in order as positional parameters. The subclasses only supply their
 * columns; open clones such a prototype and binds the clone to a destination and a table name.
 * Reads and writes work only on an opened handler, because destination and table are unset until
 * open. Every column is created as VARCHAR(2000) and every value read is turned into its string.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One layout of the sync status table: its columns. A handler that open binds to a table reads
 * and writes its rows through the destination connection; a status row is found by its
 * Destination.
 */
abstract class StatusHandler implements Cloneable
{
    /**
     * The order matters: it sets the SELECT list, the INSERT column list and the order of bound
     * values, so values[i] always belongs to columns[i].
     */
    private final String[] columns;
    private DriverConnection destination;
    private String table;

    protected StatusHandler(String... columns)
    {
        this.columns = columns;
    }

    /** Whether the table has exactly this layout's columns; names are matched ignoring case. */
    boolean matches(ColumnInfo[] tableColumns)
    {
        Set<String> names = new HashSet<String>();
        for (ColumnInfo column : tableColumns)
            names.add(column.getName().toLowerCase());
        Set<String> layout = new HashSet<String>();
        for (String column : columns)
            layout.add(column.toLowerCase());
        return names.equals(layout);
    }

    boolean isLatestVersion()
    {
        // Compares classes, so any instance of the newest layout's subclass counts as latest.
        return getClass() == SyncStatusManager.latestHandler().getClass();
    }

    StatusHandler open(Connection connection, DriverConnection destination, SelectStatement location, SyncContext context)
    {
        try
        {
            // A shallow clone: the columns array is shared, and the prototype's own fields are
            // left unset, so it can be opened again for another table.
            StatusHandler handler = (StatusHandler) clone();
            handler.destination = destination;
            handler.table = TableMigrator.name(location);
            return handler;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private StatementResult run(String sql, String... values) throws Exception
    {
        Parameters parameters = new Parameters();
        for (String value : values)
            parameters.add(new Parameter(null, value));
        // Each value becomes an unnamed parameter, bound in the order of the ? marks.
        return destination.executeStatement(new SequencedEntry(Query.parse(sql), 0), parameters, 0);
    }

    /** The status row of the target, or null. */
    StatusRecord read(SyncTarget target, String schema, String catalog) throws Exception
    {
        List<StatusRecord> records = select(" WHERE Destination = ?", target.qualify(schema, catalog));
        // When several rows share a Destination, only the first one returned is used.
        return records.isEmpty() ? null : records.get(0);
    }

    List<StatusRecord> readAll() throws Exception
    {
        return select("");
    }

    private List<StatusRecord> select(String where, String... values) throws Exception
    {
        StatementResult rows = run("SELECT " + String.join(", ", columns) + " FROM " + table + where, values);
        List<StatusRecord> records = new ArrayList<StatusRecord>();
        while (rows.next())
        {
            StatusRecord record = new StatusRecord();
            for (int i = 0; i < columns.length; i++)
            {
                Object value = rows.getObject(i);
                record.set(columns[i], value == null ? null : value.toString());
            }
            records.add(record);
        }
        return records;
    }

    void create() throws Exception
    {
        // A column list of Destination, Query gives "(Destination VARCHAR(2000), Query
        // VARCHAR(2000))": the join puts the type between names, and the last type is appended.
        run("CREATE TABLE " + table + " (" + String.join(" VARCHAR(2000), ", columns) + " VARCHAR(2000))");
    }

    void drop() throws Exception
    {
        run("DROP TABLE " + table);
    }

    void insert(StatusRecord record) throws Exception
    {
        run("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", java.util.Collections.nCopies(columns.length, "?")) + ")", values(record, null));
    }

    void update(StatusRecord record) throws Exception
    {
        // With Destination, Query this is "SET Destination = ?, Query = ? WHERE Destination = ?".
        // The row is found by the record's own Destination value.
        run("UPDATE " + table + " SET " + String.join(" = ?, ", columns) + " = ? WHERE Destination = ?",
                values(record, record.getValue("Destination")));
    }

    private String[] values(StatusRecord record, String key)
    {
        // copyOf only sizes the array, and every slot is overwritten below. Three columns plus a
        // key give four values, with the key last to match the WHERE mark.
        String[] values = Arrays.copyOf(columns, columns.length + (key == null ? 0 : 1));
        for (int i = 0; i < columns.length; i++)
            values[i] = record.getValue(columns[i]);
        if (key != null)
            values[columns.length] = key;
        return values;
    }
}
