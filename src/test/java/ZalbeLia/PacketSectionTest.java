/*
 * Checks that PacketSection decodes the to-be-signed part of a sample certificate, exposes its
 * version, optional unique ids and extensions, and re-encodes it to exactly the bytes the
 * platform's X509Certificate reports. A second test decodes different packets into one object in
 * turn. It shows that each decode settles anew whether the optional parts are present, rather than
 * carrying that over from the previous packet.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import org.junit.jupiter.api.Test;

class PacketSectionTest {
    @Test
    void decodesTheSignedPartOfACertificateAndEncodesItBack() throws Exception {
        byte[] der = Samples.certificate("test", false);
        // The platform's certificate parser supplies the reference TBS bytes that the section's
        // own decode and encode are compared against.
        byte[] tbs = ((X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(der))).getTBSCertificate();
        PacketSection section = new PacketSection();
        // The TBS element starts at offset 4 of the certificate, and decode returns the offset
        // just past it, so the expected value is 4 plus its length.
        assertEquals(4 + tbs.length, section.decode(der, 4));
        assertTrue(section.valid);
        // A stored version value of 2 is how X.509 encodes version 3.
        assertEquals(2, ((TagValueBase) section.version.inner).value);
        assertFalse(section.issuerUniqueId.isPresent() || section.subjectUniqueId.isPresent());
        assertTrue(section.extensions.isPresent());
        assertArrayEquals(tbs, section.toByteArray());

        ExtensionsContainer extensions = new ExtensionsContainer();
        // The extensions field holds raw bytes, which a separate container decodes from offset 0.
        extensions.decode(section.extensions.value, 0);
        assertEquals(2, extensions.childCount());
    }

    @Test
    void decidesTheOptionalSectionsAnewForEachPacket() throws Exception {
        byte[] der = Samples.certificate("test", false);
        PacketSection bare = new PacketSection();
        bare.decode(der, 4);
        byte[] tbs = bare.toByteArray();
        // Clearing version and extensions gives a version-1 shaped encoding to decode next.
        bare.version.setPresent(false);
        bare.extensions.setPresent(false);
        byte[] v1 = bare.toByteArray();
        PacketSection section = new PacketSection();
        section.decode(tbs, 0);
        // Decoding the bare bytes after the full ones must drop version and extensions, and
        // decoding the full ones again must bring them back.
        section.decode(v1, 0);
        assertArrayEquals(v1, section.toByteArray());
        section.decode(tbs, 0);
        assertArrayEquals(tbs, section.toByteArray());
    }
}
