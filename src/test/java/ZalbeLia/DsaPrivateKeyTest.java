/*
 * Checks that DsaPrivateKey reads DSA keys in two encodings, the JDK's PKCS#8 form and a bare
 * sequence of integers. Each field is compared with the JDK key pair shared from
 * SubjectPublicKeyInfoTest. Two bad inputs must fail the same way: a key whose public value does
 * not match, and input that cannot be parsed.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.junit.jupiter.api.Test;

class DsaPrivateKeyTest
{
    private static final KeyPair pair = SubjectPublicKeyInfoTest.keyPair("DSA");

    @Test
    void readsAPkcs8KeyOfTheJdk() throws Exception
    {
        DSAPrivateKey jdk = (DSAPrivateKey) pair.getPrivate();
        // The JDK's PKCS#8 encoding carries no public value, yet key.publicValue must still equal
        // the pair's y.
        DsaPrivateKey key = new DsaPrivateKey(jdk.getEncoded(), "");
        DSAParams params = jdk.getParams();
        assertEquals(params.getP(), key.prime);
        assertEquals(params.getQ(), key.subprime);
        assertEquals(params.getG(), key.base);
        assertEquals(jdk.getX(), key.privateValue);
        assertEquals(((DSAPublicKey) pair.getPublic()).getY(), key.publicValue);
    }

    @Test
    void readsTheSequenceOfIntegersAndRefusesAnInconsistentOrBrokenKey() throws Exception
    {
        DSAParams params = ((DSAPrivateKey) pair.getPrivate()).getParams();
        BigInteger y = ((DSAPublicKey) pair.getPublic()).getY();
        BigInteger x = ((DSAPrivateKey) pair.getPrivate()).getX();
        assertEquals(x, new DsaPrivateKey(sequence(params, y, x), "").privateValue);
        // y+1 no longer matches x, and the short malformed input cannot be parsed at all. Both
        // report the same password message, so a caller cannot tell the two failures apart.
        for (byte[] input : new byte[][] {sequence(params, y.add(BigInteger.ONE), x), {0x30, 0x03, 0x02, 0x01}}) {
            FileException e = assertThrows(FileException.class, () -> new DsaPrivateKey(input, "secret"));
            assertEquals("Error decoding key: password was incorrect.", e.getMessage());
        }
    }

    /** The key as SEQUENCE {0, p, q, g, y, x}. */
    private static byte[] sequence(DSAParams params, BigInteger y, BigInteger x) throws Exception
    {
        BigInteger[] values = {BigInteger.ZERO, params.getP(), params.getQ(), params.getG(), y, x};
        ASN1EncodableVector vector = new ASN1EncodableVector();
        for (BigInteger value : values) {
            vector.add(new ASN1Integer(value));
        }
        // DERSequence writes each integer in minimal signed form inside a definite-length
        // sequence.
        return new DERSequence(vector).getEncoded();
    }
}
