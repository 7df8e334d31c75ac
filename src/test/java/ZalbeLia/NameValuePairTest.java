/*
 * Checks that equality covers the name, the value and the third constructor argument, with the
 * two-argument form matching a third value of 2, and that a clone can be renamed without touching
 * the original.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NameValuePairTest {
    @Test
    void equalPairsHaveEqualHashes() {
        NameValuePair pair = new NameValuePair("a", "1");
        // The two-argument pair behaves like a third value of 2, so these two are equal and must
        // hash alike.
        NameValuePair same = new NameValuePair("a", "1", 2);
        assertEquals(same, pair);
        assertEquals(same.hashCode(), pair.hashCode());
        assertNotEquals(new NameValuePair("a", "1", 3), pair);
        assertNotEquals(new NameValuePair("a", "2"), pair);
    }

    @Test
    void aCloneHasItsOwnNameAndValue() throws Exception {
        NameValuePair pair = new NameValuePair("a", "1");
        NameValuePair copy = (NameValuePair) pair.clone();
        // Renaming the copy must leave the original's name as it was.
        copy.setName("b");
        assertEquals("a", pair.getName());
        assertEquals(copy, new NameValuePair("b", "1"));
    }
}
