/*
 * Checks CHECKCACHE at two stages: with ProviderCapabilities set to "63", StatementFactory refuses
 * it when the statement is created, and with "All" it builds a CheckCacheStatement whose execute
 * fails because the table is not cached.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CheckCacheStatementTest {
    @Test
    void refusesProvidersWithoutTheCapabilityAndChecksTheTableOtherwise() throws Exception {
        Connection connection = new Connection("cache");
        connection.setProperty("ProviderCapabilities", "63");
        // The refusal comes from createStatement, so nothing is ever executed.
        Exception refused = assertThrows(ConfigException.class,
                () -> new StatementFactory().createStatement(connection, 1, "CHECKCACHE items WITH REPAIR"));
        assertEquals("The provider does not allow the \"CHECKCACHE\" operation.", refused.getMessage());

        connection.setProperty("ProviderCapabilities", "All");
        CheckCacheStatement check = (CheckCacheStatement) new StatementFactory().createStatement(connection, 1, "CHECKCACHE items WITH REPAIR");
        // The error message names the table, the connection and the WITH REPAIR option that was
        // parsed from the statement.
        Exception notCached = assertThrows(ConfigException.class, check::execute);
        assertEquals("The table 'items' of the connection 'cache' is not in the cache (options: WITH REPAIR).", notCached.getMessage());
    }
}
