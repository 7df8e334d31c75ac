/*
 * Checks how JwsAlgorithmHeader builds its JSON. The alg member comes first, and an unknown
 * algorithm name leaves it empty. Include flags add the certificate as x5c, its chain, and its
 * SHA-1 thumbprint as x5t. They fail with ProtocolException when they cannot be met.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Base64;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class JwsAlgorithmHeaderTest {
    @Test
    void namesTheAlgorithmFirst() {
        JwsAlgorithmHeader header = new JwsAlgorithmHeader();
        header.setAlgorithmName("ES384");
        assertEquals(7, header.getAlgorithmId());
        assertTrue(header.isEcdsa());
        Vector fields = new Vector();
        header.buildFields(fields);
        assertArrayEquals(new Object[] {"alg", "ES384", 2}, (Object[]) fields.get(0));
        // An unknown name gives id -1 and an empty alg value rather than an error.
        header.setAlgorithmName("HS999");
        assertEquals(-1, header.getAlgorithmId());
        assertEquals("{\"alg\":\"\"}", header.toJson());
    }

    @Test
    void includesTheCertificateAndItsThumbprint() throws Exception {
        JwsAlgorithmHeader header = new JwsAlgorithmHeader();
        header.setAlgorithmName("RS256");
        header.setIncludeFlags(1);
        // Flag 1 with no certificate set fails with code 205.
        assertEquals(205, assertThrows(ProtocolException.class, header::toJson).getErrorCode());
        byte[] der = Samples.certificate("test", false);
        header.certificate = new CertificateEntry(7, ByteCodec.toText(Samples.certificate("test", true)), "", "*");
        // Flags 1 and 4 give the single certificate in x5c and its thumbprint in x5t: the SHA-1 of
        // the DER bytes in Base64url without padding.
        header.setIncludeFlags(1 | 4);
        String thumbprint = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(java.security.MessageDigest.getInstance("SHA-1").digest(der));
        assertEquals("{\"alg\":\"RS256\",\"x5c\":[\"" + Base64.getEncoder().encodeToString(der) + "\"],\"x5t\":\""
            + thumbprint + "\"}", header.toJson());
        // Flag 8 on its own fails with code 206.
        header.setIncludeFlags(8);
        assertEquals(206, assertThrows(ProtocolException.class, header::toJson).getErrorCode());
    }

    @Test
    void listsTheChainOfTheCertificate() throws Exception {
        byte[] leaf = Samples.leafCertificate();
        byte[] ca = Samples.certificate("ca", true);
        JwsAlgorithmHeader header = new JwsAlgorithmHeader();
        header.setAlgorithmName("RS256");
        header.certificate = new CertificateEntry(7, ByteCodec.toText(leaf) + ByteCodec.toText(ca), "", "*");
        // Flag 2 lists both certificates of the entry, leaf first and then the CA, each as
        // standard Base64 of its DER encoding.
        header.setIncludeFlags(2);
        Base64.Encoder base64 = Base64.getEncoder();
        assertEquals("{\"alg\":\"RS256\",\"x5c\":[\"" + base64.encodeToString(CryptoUtil.toX509Certificate(leaf).getEncoded())
            + "\",\"" + base64.encodeToString(CryptoUtil.toX509Certificate(ca).getEncoded()) + "\"]}", header.toJson());
    }
}
