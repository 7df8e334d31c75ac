/*
 * Checks that SubjectAltName decodes DER general names into a nameType and a text value, and that
 * encode writes an IPv4 address back but refuses other values with a DriverException. Every decode
 * goes through one helper, which also requires the whole input to be consumed.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class SubjectAltNameTest {
    private static SubjectAltName decode(String hex) {
        SubjectAltName name = new SubjectAltName();
        byte[] der = HexFormat.of().parseHex(hex);
        // decode returns the offset just past the name. Starting at 0, that offset must equal the
        // input length, so any byte left unread fails here.
        assertEquals(der.length, name.decode(der, 0));
        return name;
    }

    @Test
    void readsEachNameType() {
        // The length byte 0b is 11, the byte count of example.com.
        SubjectAltName dns = decode("820b" + HexFormat.of().formatHex("example.com".getBytes()));
        assertEquals("example.com", dns.value);
        assertEquals(2, dns.nameType);
        assertEquals("192.168.0.1", decode("8704c0a80001").value);
        // otherName userPrincipalName "ab", read up to its NUL
        assertEquals("ab", decode("a013060a2b060104018237140203a0050c03616200").value);
        // directoryName
        assertEquals(4, decode("a4023000").nameType);
    }

    @Test
    void writesAnIpAddressAndRefusesWhatItCannotWrite() {
        SubjectAltName name = new SubjectAltName();
        name.tag = 0x87;
        name.value = "192.168.0.1";
        DerWriter out = new DerWriter();
        name.encode(out);
        assertArrayEquals(HexFormat.of().parseHex("8704c0a80001"), out.toByteArray());
        // This value has three dotted parts instead of four; the message is the value followed by
        // " not supported".
        name.value = "10.0.0";
        assertEquals("10.0.0 not supported", assertThrows(DriverException.class, () -> name.encode(new DerWriter())).getMessage());
        // A fresh instance with no tag or value set is refused too, and its message carries 160.
        SubjectAltName other = new SubjectAltName();
        assertEquals("SubjectAltName:160 not supported.",
            assertThrows(DriverException.class, () -> other.encode(new DerWriter())).getMessage());
    }
}
