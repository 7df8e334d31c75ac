/*
 * Checks that DriverException wraps a foreign exception as error 700 with a System error prefix,
 * while GssException keeps the code and message of a wrapped KerberosException.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.UnknownHostException;
import org.junit.jupiter.api.Test;

class DriverExceptionTest
{
    @Test
    void wrappingKeepsADriverCodeAndMakesOthersSystemErrors()
    {
        DriverException system = new DriverException(new UnknownHostException("kdc.example.com"));
        assertEquals(700, system.getErrorCode());
        assertEquals("System error: kdc.example.com", system.getMessage());
        DriverException kept = new GssException(new KerberosException(201, "Timeout"));
        assertEquals(201, kept.getErrorCode());
        assertEquals("Timeout", kept.getMessage());
    }
}
