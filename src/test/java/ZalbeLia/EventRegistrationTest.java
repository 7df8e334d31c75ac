/*
 * Checks the exact bytes EventRegistration writes for its two constructor arguments: a fixed
 * header, then a count of 3, then each event name after its length.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class EventRegistrationTest {
    @Test
    void writesTheRegisterFrameForTheThreeDefaultEvents() throws Exception {
        OutputBuffer output = new OutputBuffer();
        new EventRegistration((byte) 1, (short) 2).writeTo(output);
        // Each name follows its length in two bytes: STATUS_CHANGE and SCHEMA_CHANGE have 13
        // characters (000d), and TOPOLOGY_CHANGE has 15 (000f).
        assertEquals("0200010b00000031" + "0003"
                + "000d" + HexFormat.of().formatHex("STATUS_CHANGE".getBytes())
                + "000f" + HexFormat.of().formatHex("TOPOLOGY_CHANGE".getBytes())
                + "000d" + HexFormat.of().formatHex("SCHEMA_CHANGE".getBytes()),
                HexFormat.of().formatHex(output.toByteArray()));
    }
}
