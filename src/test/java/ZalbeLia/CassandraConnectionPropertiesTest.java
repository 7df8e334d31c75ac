/*
 * Checks the property tables of several Cassandra connection property classes. Each table is a
 * flat String array of PROPERTY_WIDTH-sized entries whose AuthScheme default is BASIC. Each class
 * also has one word check, and every one of these returns false for null rather than throwing.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CassandraConnectionPropertiesTest
{
    /** The default of AuthScheme, found by stepping over whole twelve-string entries. */
    private static String authSchemeDefault(String[] table)
    {
        // A length that is not a whole number of entries fails here first. Each entry's name sits
        // at its first slot and its default at DEFAULT_SLOT. If no entry is named AuthScheme, null
        // comes back and fails the BASIC checks.
        assertEquals(0, table.length % ConnectionProperties.PROPERTY_WIDTH);
        for (int k = 0; ConnectionProperties.PROPERTY_WIDTH * k < table.length; k++)
            if (table[ConnectionProperties.PROPERTY_WIDTH * k].equals("AuthScheme"))
                return table[ConnectionProperties.PROPERTY_WIDTH * k + ConnectionProperties.DEFAULT_SLOT];
        return null;
    }

    @Test
    void eachEditionHasItsTableAndItsWord()
    {
        ConnectionProperties jdbc = CassandraConnectionProperties.instance;
        // Index 27 is read directly, tying this check to that entry's position, and the length
        // check pins the main table at 71 entries.
        assertEquals("BASIC", jdbc.getConnectionProperties()[27]);
        assertEquals(71 * ConnectionProperties.PROPERTY_WIDTH, jdbc.getConnectionProperties().length);
        assertEquals("BASIC", authSchemeDefault(CassandraConnectionProperties2.s_instance.getConnectionProperties()));
        assertEquals("BASIC", authSchemeDefault(CassandraProperties.instance.getAllProperties()));
        assertEquals("BASIC", authSchemeDefault(CassandraProperties2.instance.getProperties()));
        assertEquals("BASIC", authSchemeDefault(CassandraProperties3.instance.getPropertyDefinitions()));
        assertEquals("BASIC", authSchemeDefault(CassandraConnectionSettings.instance.getPropertyDefinitions()));

        // matchesDatahub distinguishes case, accepting "DATAHUBH" but not "datahub"; the other
        // checks are only tried with the exact words shown.
        assertTrue(jdbc.isSupportedScheme("JDBC"));
        assertTrue(CassandraConnectionProperties2.s_instance.matchesDatahub("DATAHUBH"));
        assertFalse(CassandraConnectionProperties2.s_instance.matchesDatahub("datahub"));
        assertTrue(CassandraProperties.instance.isSyncProperty("SYNCH"));
        assertTrue(CassandraProperties2.instance.isTableau("Tableau"));
        assertTrue(CassandraProperties3.instance.isConnectorOption("connector"));
        assertTrue(CassandraConnectionSettings.instance.isOdataKey("ODataH"));
        assertFalse(jdbc.isSupportedScheme(null) || CassandraProperties.instance.isSyncProperty(null)
                || CassandraProperties2.instance.isTableau(null) || CassandraProperties3.instance.isConnectorOption(null)
                || CassandraConnectionProperties2.s_instance.matchesDatahub(null)
                || CassandraConnectionSettings.instance.isOdataKey(null));
    }
}
