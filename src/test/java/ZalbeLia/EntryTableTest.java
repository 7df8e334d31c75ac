/*
 * Checks that EntryTable.clone copies the byte data and each entry object, while the copies still
 * share the values the entries refer to.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EntryTableTest
{
    @Test
    void clonesDataAndEntriesApart()
    {
        EntryTable table = new EntryTable();
        assertTrue(table.isEmpty());
        // After allocate(0) the table already counts as non-empty, even though it holds no
        // entries.
        table.allocate(0);
        assertFalse(table.isEmpty());
        table.allocate(2);
        table.data = new byte[] { 1, 2 };
        table.entries[1].offset = 1;
        table.entries[1].value = "v";

        // The changes made to the copy below must leave the original untouched: table.data[0]
        // stays 1 and entries[1].offset stays 1.
        EntryTable copy = table.clone();
        copy.data[0] = 9;
        copy.entries[1].offset = 5;
        assertEquals(1, table.data[0]);
        assertEquals(1, table.entries[1].offset);
        assertNotSame(table.entries[1], copy.entries[1]);
        // The entry objects are new, but the value they hold is the same object.
        assertSame(table.entries[1].value, copy.entries[1].value);
        // A negative size reaches the array allocation and throws NegativeArraySizeException.
        assertThrows(NegativeArraySizeException.class, () -> table.allocate(-1));
    }
}
