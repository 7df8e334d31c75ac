package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class TableBackupOperationTest
{
    /**
     * Joins each row's first column as an int and its second as text, ending each row with a
     * semicolon, so rows (1,'a') and (2,'b') give "1a;2b;".
     */
    private static String rows(Connection db, String sql) throws Exception
    {
        StringBuilder text = new StringBuilder();
        try (ResultSet rs = db.createStatement().executeQuery(sql))
        {
            while (rs.next())
                text.append(rs.getInt(1)).append(rs.getString(2)).append(';');
        }
        return text.toString();
    }

    @Test
    void backupThenRestore() throws Exception
    {
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:backup"))
        {
            db.createStatement().execute("CREATE TABLE items (id INT, name VARCHAR(20))");
            db.createStatement().execute("INSERT INTO items VALUES (1, 'a'), (2, 'b')");
            TableRef items = new TableRef(null, "items", null);
            TableBackupOperation operation = new TableBackupOperation(new DataTypeMapper(),
                    new TransactionContext("jdbc:h2:mem:backup", null));

            // Restoring before any backup exists leaves the table as it is.
            operation.restoreTable(items);
            assertEquals("1a;2b;", rows(db, "SELECT * FROM items ORDER BY id"));

            operation.backupTable(items);
            assertEquals("1a;2b;", rows(db, "SELECT * FROM items_BACKUP ORDER BY id"));
            db.createStatement().execute("UPDATE items SET name = 'x'");
            db.createStatement().execute("INSERT INTO items VALUES (3, 'c')");

            // Restoring undoes both the update and the extra row, leaving only the two saved rows.
            operation.restoreTable(items);
            assertEquals("1a;2b;", rows(db, "SELECT * FROM items ORDER BY id"));
            // H2 stores unquoted names in upper case, so the metadata lookup uses ITEMS_BACKUP;
            // finding no match shows the backup table was dropped.
            assertFalse(db.getMetaData().getTables(null, null, "ITEMS_BACKUP", null).next());
        }
    }
}
