package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class TypeCodeWriterTest {
    @Test
    void writesItsTextAsUtf8String() {
        TypeCodeWriter writer = new TypeCodeWriter();
        writer.value = "abc";
        // Tag 0c (ASN.1 UTF8String), length 03, then the bytes of "abc".
        assertArrayEquals(HexFormat.of().parseHex("0c03616263"), writer.toByteArray());
    }
}
