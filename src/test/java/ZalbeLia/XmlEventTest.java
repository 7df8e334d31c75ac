package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class XmlEventTest {
    @Test
    void keepsItsOwnCopyOfTheCertificateBytes() {
        XmlEvent record = new XmlEvent();
        assertEquals(0, record.getData().length);
        byte[] der = {0x30, 0x03, 0x02, 0x01, 0x05};
        record.setData(der);
        der[4] = 0;
        assertArrayEquals(new byte[] {0x30, 0x03, 0x02, 0x01, 0x05}, record.getData());
    }
}
