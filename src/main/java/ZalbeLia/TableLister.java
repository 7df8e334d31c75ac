/*
 * Lists keyspace names by querying the server's keyspace system table. Each name becomes a
 * TableRef whose catalog slot holds the given catalog and whose table name is the keyspace.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyspaces of the server, each as a TableRef of the catalog.
 */
class TableLister
{
    private final ConnectionInfo connection;
    private final String catalog;

    TableLister(ConnectionInfo connection, String catalog)
    {
        this.connection = connection;
        this.catalog = catalog;
    }

    TableRef[] list() throws Exception
    {
        // Protocol version 3 and above reads system_schema.keyspaces; older versions read
        // system.schema_keyspaces.
        String cql = connection.getVersion() >= 3 ? "SELECT keyspace_name FROM system_schema.keyspaces"
                : "SELECT keyspace_name FROM system.schema_keyspaces";
        List<TableRef> keyspaces = new ArrayList<TableRef>();
        ResultSetReader reader = new ResultSetReader(connection, cql, false);
        while (reader.next())
            keyspaces.add(new TableRef(catalog, reader.getValue(0).toString(), null));
        // Reached only when every row was read without an exception; the reader is closed before
        // the array is built.
        reader.close();
        return keyspaces.toArray(new TableRef[0]);
    }
}
