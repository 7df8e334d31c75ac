/*
 * Round-trips a counter through CounterValueField's encode and decode.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CounterValueFieldTest {
    @Test
    void carriesTheCounterInATypeEightPacket() {
        CounterValueField field = new CounterValueField();
        field.setCounter(5);
        byte[] packet = field.encode();
        // The expected packet ends in the counter 5, and a fresh field decoding it reads 5 back,
        // so both sides agree on where the counter sits.
        assertArrayEquals(HexFormat.of().parseHex("000000080000000400000005"), packet);
        CounterValueField read = new CounterValueField();
        read.decode(packet);
        assertEquals(5, read.getCounter());
    }
}
