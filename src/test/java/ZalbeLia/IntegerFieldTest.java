/*
 * Checks the DER output of IntegerField: tag 02, a length byte, then the value, where 128 needs a
 * leading zero byte so its top bit is not read as a sign.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class IntegerFieldTest {
    @Test
    void writesItsValue() {
        IntegerField field = new IntegerField();
        field.value = 5;
        assertArrayEquals(HexFormat.of().parseHex("020105"), field.toByteArray());
        field.value = 128;
        assertArrayEquals(HexFormat.of().parseHex("02020080"), field.toByteArray());
    }
}
