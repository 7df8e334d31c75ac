/*
 * Loads every status row at open into a list and then steps through it. setFilter narrows the rows
 * by the table a row's Query targets. The getters read the current row, so next must be called
 * first and must have returned true.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the rows of the sync status table of a sync run's destination.
 */
public class SyncStatusReader
{
    /**
     * The full list, read once; each setFilter call filters this list again, so filters do not
     * stack.
     */
    private final List<StatusRecord> records;
    private Iterator<StatusRecord> rows;
    private StatusRecord current;

    private SyncStatusReader(List<StatusRecord> records)
    {
        this.records = records;
        this.rows = records.iterator();
    }

    /** A reader of no rows when there is no sync run. */
    public static SyncStatusReader open(Connection connection, SyncContext context) throws Exception
    {
        if (context == null)
            return new SyncStatusReader(new ArrayList<StatusRecord>());
        return new SyncStatusReader(new SyncStatusManager(connection, context.getDestination(), context).readAll());
    }

    /** Only the rows whose query reads or writes the target's table; null keeps every row. */
    public void setFilter(QualifiedName target)
    {
        List<StatusRecord> kept = new ArrayList<StatusRecord>();
        for (StatusRecord record : records)
        {
            // A row with no Query has no target, so it is kept only when there is no filter. Only
            // the name part is compared, ignoring case; schema and catalog are not compared.
            QualifiedName name = record.getValue("Query") == null ? null : Query.parse(record.getValue("Query")).getTarget();
            if (target == null || (name != null && target.getName().equalsIgnoreCase(name.getName())))
                kept.add(record);
        }
        // Restarts at the first kept row; the current row stays until next is called.
        rows = kept.iterator();
    }

    public boolean next()
    {
        current = rows.hasNext() ? rows.next() : null;
        return current != null;
    }

    public String getReplicateId()
    {
        return current.getValue("ReplicateId");
    }

    public String getQuery()
    {
        return current.getValue("Query");
    }

    public String getSource()
    {
        return current.getValue("Source");
    }

    public String getDestination()
    {
        return current.getValue("Destination");
    }

    public String getOther()
    {
        return current.getValue("Other");
    }

    public String getInfo()
    {
        return current.getValue("Info");
    }

    public String getStatus()
    {
        return current.getValue("Status");
    }

    public DateTimeValue getLastModTime()
    {
        return time(current.getValue("LastModTime"));
    }

    public DateTimeValue getLastRunTime()
    {
        return time(current.getValue("LastRunTime"));
    }

    public int getAffectedRows()
    {
        return FunctionUtils.toInt(current.getValue("AffectedRows"), 0);
    }

    /** A time written as yyyy-mm-dd hh:mm:ss[.f] or yyyy-mm-dd; else null. */
    private static DateTimeValue time(String text)
    {
        try
        {
            // "yyyy-mm-dd" is exactly 10 characters, so anything longer is read as a timestamp.
            // Null text throws, which is caught and gives null.
            return new DateTimeValue(text.length() > 10 ? java.sql.Timestamp.valueOf(text) : java.sql.Date.valueOf(text));
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }
}
