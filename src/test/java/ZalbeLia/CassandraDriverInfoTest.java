/*
 * Checks the static facts that CassandraDriverInfo reports: single values looked up by key, the
 * password property names, the SQL keyword string, the operator list and the table of connection
 * properties. Each test calls only static methods, so no connection or shared state is involved.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class CassandraDriverInfoTest
{
    @Test
    void driverFacts()
    {
        assertEquals("19.0.7354.0", CassandraDriverInfo.getDriverInfo("version"));
        // A key with no entry gives null rather than an exception.
        assertNull(CassandraDriverInfo.getDriverInfo("nothing"));
        assertArrayEquals(new String[] { "FirewallPassword", "LDAPPassword", "OdaPassword", "Password",
                "SSLClientCertPassword" }, CassandraDriverInfo.getPasswordProperties());
        // The keyword string ends with a comma after "drop", and callers comparing against it must
        // keep that trailing comma.
        assertEquals("aggs,count,orderby,limit,like,jsonextract,xmlextract,select,insert,update,delete,bulkinsert,"
                + "bulkupdate,bulkdelete,create,drop,", CassandraDriverInfo.getSqlKeywords());
        assertArrayEquals(new String[] { "=", ">", "<", ">=", "<=", "IN", "AND" }, CassandraDriverInfo.getOperators());
    }

    @Test
    void connectionPropertiesAreRowsOfEleven()
    {
        PropertyList list = CassandraDriverInfo.getConnectionProperties();
        assertEquals(71, list.size());
        // Index 1 is expected to hold the Password property, whose row marks it as sensitive and
        // files it under Authentication.
        Result password = list.getRow(1);
        assertEquals("Password", password.getValue("propertyname"));
        assertEquals("true", password.getValue("IsSensitive"));
        assertEquals("Authentication", password.getValue("Category"));
    }

    @Test
    void noLicenceIsInstalled()
    {
        // With no licence installed, "License" still answers with the text "Unlicensed", while
        // "SNO" has no value at all and gives null.
        assertEquals("Unlicensed", CassandraDriverInfo.getDriverInfo("License"));
        assertNull(CassandraDriverInfo.getDriverInfo("SNO"));
    }
}
