/*
 * Exercises PlatformAdapter's URL encoding, regex replacement, datagram socket creation and sized
 * random-access file creation, using a real loopback socket and a temporary directory.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.RandomAccessFile;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlatformAdapterTest
{
    @Test
    void encodesReplacesAndOpensSocketsAndFiles(@TempDir Path dir) throws Exception
    {
        PlatformAdapter adapter = new PlatformAdapter();
        // Spaces become '+', reserved characters are percent-escaped, and non-ASCII characters go
        // out as UTF-8 bytes, so é becomes %C3%A9.
        assertEquals("a+b%26c%2F%C3%A9", adapter.urlEncode("a b&c/\u00e9"));
        // Every match is replaced, so 1 and 22 each turn into one #.
        assertEquals("a#b#", adapter.regexReplace("a1b22", "\\d+", "#"));

        // Port 0 lets the system pick a free port, and true asks for address reuse.
        DatagramSocket socket = adapter.createDatagramSocket(InetAddress.getLoopbackAddress(), 0, true);
        assertEquals(InetAddress.getLoopbackAddress(), socket.getLocalAddress());
        assertTrue(adapter.isReuseAddress(socket));
        socket.close();
        // Once the socket is closed, the adapter reports false instead of the earlier setting.
        assertFalse(adapter.isReuseAddress(socket));

        try (RandomAccessFile file = adapter.createRandomAccessFile(dir.resolve("f").toString(), 10))
        {
            // The file is extended to the requested 10 bytes and left positioned at its end.
            assertEquals(10, file.length());
            assertEquals(10, file.getFilePointer());
        }
    }
}
