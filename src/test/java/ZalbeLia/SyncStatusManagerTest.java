package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class SyncStatusManagerTest
{
    @Test
    void oldLayoutIsMovedAsideAndItsRowCopied() throws Exception
    {
        // A named H2 in-memory database lives only while some connection to it is open, so this
        // connection keeps the data visible to the TransactionContext opened on the same URL.
        // java.sql.Connection is spelled out because Connection in this package is a different
        // class.
        try (java.sql.Connection db = DriverManager.getConnection("jdbc:h2:mem:sync"))
        {
            db.createStatement().execute("CREATE TABLE CDATA_SYNC_STATUS (Destination VARCHAR(100), "
                    + "Query VARCHAR(100), LastModTime VARCHAR(30))");
            db.createStatement().execute("INSERT INTO CDATA_SYNC_STATUS VALUES ('orders', 'SELECT * FROM orders', "
                    + "'2024-01-02'), ('items', 'SELECT * FROM items', '2024-01-03')");
            TransactionContext store = new TransactionContext("jdbc:h2:mem:sync", null);
            SyncStatusManager manager = new SyncStatusManager(new Connection("sync"), store, new SyncContext(store));
            // Three columns instead of the new layout mark the table as old.
            assertTrue(manager.needsUpgrade());

            // Only the synced destination's row is copied, hence 1, and no upgrade is needed after
            // it.
            assertEquals(1, manager.sync(new SyncTarget("orders"), null, null));
            assertFalse(manager.needsUpgrade());
            try (ResultSet rs = db.createStatement().executeQuery("SELECT * FROM CDATA_SYNC_STATUS"))
            {
                // The rebuilt table has 10 columns, and new ones such as ReplicateId start as null
                // in copied rows.
                assertEquals(10, rs.getMetaData().getColumnCount());
                assertTrue(rs.next());
                assertEquals("orders", rs.getString("Destination"));
                assertEquals("SELECT * FROM orders", rs.getString("Query"));
                assertEquals("2024-01-02", rs.getString("LastModTime"));
                assertEquals(null, rs.getString("ReplicateId"));
                assertFalse(rs.next());
            }
            try (ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM CDATA_SYNC_STATUS_BACKUP"))
            {
                assertTrue(rs.next());
                // Both old rows stay in the backup, although only one was copied.
                assertEquals(2, rs.getInt(1));
            }

            // A later sync keeps the newer row and takes only a missing one from the backup.
            db.createStatement().execute("UPDATE CDATA_SYNC_STATUS SET LastModTime = '2024-05-01'");
            // orders already has a row with a later LastModTime, so nothing is copied and 0 is
            // returned. items has no row yet, so it takes its row from the backup.
            assertEquals(0, manager.sync(new SyncTarget("orders"), null, null));
            assertEquals(1, manager.sync(new SyncTarget("items"), null, null));
            try (ResultSet rs = db.createStatement().executeQuery("SELECT Destination, LastModTime FROM CDATA_SYNC_STATUS "
                    + "ORDER BY Destination"))
            {
                assertTrue(rs.next());
                assertEquals("items 2024-01-03", rs.getString(1) + " " + rs.getString(2));
                assertTrue(rs.next());
                assertEquals("orders 2024-05-01", rs.getString(1) + " " + rs.getString(2));
            }
        }
    }

    @Test
    void missingTableNeedsNoUpgrade() throws Exception
    {
        // With no outside connection this database holds no tables, and disconnect closes the
        // store's own connection.
        TransactionContext store = new TransactionContext("jdbc:h2:mem:nosync", null);
        assertFalse(new SyncStatusManager(new Connection("nosync"), store, new SyncContext(store)).needsUpgrade());
        store.disconnect();
    }
}
