/*
 * Checks that a SequencedEntry keeps a given name, and otherwise takes a number one above the
 * previous generated name. Null and empty names both count as absent.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class SequencedEntryTest
{
    @Test
    public void givenNamesKeptOthersGenerated()
    {
        Query query = Query.parse("SELECT 1");
        assertEquals("ins1", new SequencedEntry(query, 0, "ins1").getName());
        int first = Integer.parseInt(new SequencedEntry(query, 0).getName());
        assertEquals(first + 1, Integer.parseInt(new SequencedEntry(query, 0, null).getName()));
        assertEquals(first + 2, Integer.parseInt(new SequencedEntry(query, 0, "", "label").getName()));
    }
}
