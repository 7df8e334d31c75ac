package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * The schemas of a connection.
 */
public class SchemaList
{
    public final List<SchemaEntry> entries = new ArrayList<SchemaEntry>();

    /** Each schema the connection reports, read through it. */
    public SchemaList(DriverConnection connection) throws Exception
    {
        // All entries share this one connection.
        for (SchemaInfo schema : connection.getSchemas())
            entries.add(new SchemaEntry(schema.getName(), new SchemaCatalog(connection, schema.getName())));
    }

    /** By name, ignoring case; null when there is none. */
    public SchemaEntry find(String name)
    {
        for (SchemaEntry entry : entries)
        {
            // equalsIgnoreCase is false for null, so find(null) gives null; among names differing
            // only in case, the first wins.
            if (entry.schemaName.equalsIgnoreCase(name))
                return entry;
        }
        return null;
    }
}
