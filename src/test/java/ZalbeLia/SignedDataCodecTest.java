/*
 * Builds a one-entry jar, signs it with jarsigner under the key test, and decodes the signature
 * block as SignedData. It checks the version, digest algorithm, content type, the single
 * certificate, absent CRLs, the signer infos and a byte-exact re-encoding.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.Test;

class SignedDataCodecTest {
    @Test
    void decodesTheSignedDataOfASignedJarAndEncodesItBack() throws Exception {
        // Writing into Samples.dir() puts t.jar beside ks.p12, in the folder Samples.run uses as
        // its working directory.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(Samples.dir().resolve("t.jar").toFile()))) {
            jar.putNextEntry(new ZipEntry("a.txt"));
            jar.write(1);
        }
        Samples.run("jarsigner", List.of("-keystore", "ks.p12", "-storepass", Samples.PASS, "t.jar", "test"));
        byte[] block;
        try (ZipFile jar = new ZipFile(Samples.dir().resolve("t.jar").toFile())) {
            // jarsigner names the signature block after the alias in upper case with an extension
            // from the key algorithm, hence TEST.RSA for the RSA key test.
            block = jar.getInputStream(jar.getEntry("META-INF/TEST.RSA")).readAllBytes();
        }
        // the SignedData inside the ContentInfo {signedData, [0] ...}
        byte[] der = Arrays.copyOfRange(block, 19, block.length);
        SignedDataCodec signed = new SignedDataCodec();
        assertEquals(der.length, signed.decode(der, 0));
        assertTrue(signed.decoded);
        assertEquals(1, signed.version.value);
        assertEquals("2.16.840.1.101.3.4.2.1", ((BaseAdapter) signed.digestAlgorithms.elements.get(0)).oid.value);
        assertEquals("1.2.840.113549.1.7.1", signed.contentInfo.contentType.oid);
        assertTrue(signed.certificates.isPresent());
        assertEquals(1, signed.certificates.elements.size());
        assertFalse(signed.crls.isPresent());
        assertTrue(signed.signerInfos.decoded);
        assertArrayEquals(der, signed.toByteArray());
    }
}
