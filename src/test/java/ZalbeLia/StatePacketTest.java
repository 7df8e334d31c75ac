/*
 * Encodes a StatePacket with major 1, minor 2 and a one-byte payload, compares the bytes with a
 * fixed encoding, and decodes them back. A shorter fixed input decodes with a null payload.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class StatePacketTest {
    @Test
    void carriesVersionsAndPayloadInATypeSevenPacket() {
        StatePacket packet = new StatePacket();
        packet.setMajor(1);
        packet.setMinor(2);
        packet.setPayload(new byte[] {0x41});
        byte[] bytes = packet.encode();
        assertArrayEquals(HexFormat.of().parseHex("000000070000000d00000001000000020000000141"), bytes);
        StatePacket read = new StatePacket();
        read.decode(bytes);
        assertEquals(2, read.getMinor());
        assertArrayEquals(new byte[] {0x41}, read.getPayload());
        read = new StatePacket();
        read.decode(HexFormat.of().parseHex("00000007000000080000000100000002"));
        assertNull(read.getPayload());
    }
}
