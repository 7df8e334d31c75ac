/*
 * Checks the EC key classes against a key pair from the JDK. A private key built from the JDK's
 * scalar, point and curve must encode to PKCS#8 bytes that the JDK's KeyFactory decodes back to
 * the same scalar. A public key built from the same point must encode to exactly the JDK's bytes.
 * It also checks that public keys compare and hash on point and curve name alone.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class EcPrivateKeyTest
{
    private static final KeyPair pair = SubjectPublicKeyInfoTest.keyPair("EC");
    private static final ECPrivateKey jdkPrivate = (ECPrivateKey) pair.getPrivate();
    private static final ECPublicKey jdkPublic = (ECPublicKey) pair.getPublic();

    @Test
    void encodesKeysTheJdkReadsBack() throws Exception
    {
        // The constructor takes the private scalar, the public point's x and y, the curve
        // parameters and the curve name, all taken here from the JDK pair.
        EcPrivateKey key = new EcPrivateKey(jdkPrivate.getS(), jdkPublic.getW().getAffineX(),
            jdkPublic.getW().getAffineY(), jdkPrivate.getParams(), "secp256r1");
        ECPrivateKey decoded = (ECPrivateKey) KeyFactory.getInstance("EC")
            .generatePrivate(new PKCS8EncodedKeySpec(key.getEncoded()));
        assertEquals(jdkPrivate.getS(), decoded.getS());
        EcPublicKeyImpl publicKey = new EcPublicKeyImpl(jdkPublic.getW().getAffineX(),
            jdkPublic.getW().getAffineY(), jdkPublic.getParams(), "secp256r1");
        // The public key's encoding must match the JDK's own X.509 encoding byte for byte.
        assertArrayEquals(jdkPublic.getEncoded(), publicKey.getEncoded());
    }

    @Test
    void publicKeysAreEqualOnPointAndCurveAlsoInHashedSets() throws Exception
    {
        EcPublicKeyImpl one = new EcPublicKeyImpl(jdkPublic.getW().getAffineX(), jdkPublic.getW().getAffineY(),
            jdkPublic.getParams(), "secp256r1");
        // Passing null parameters shows that equality does not depend on the parameter object when
        // the point and curve name match.
        EcPublicKeyImpl two = new EcPublicKeyImpl(jdkPublic.getW().getAffineX(), jdkPublic.getW().getAffineY(),
            null, "secp256r1");
        assertEquals(one, two);
        // Finding two in a HashSet that holds one works only if hashCode agrees with equals.
        assertEquals(true, new HashSet<>(Set.of(one)).contains(two));
        // Swapping x and y gives a different point, so the keys must differ.
        assertNotEquals(one, new EcPublicKeyImpl(jdkPublic.getW().getAffineY(), jdkPublic.getW().getAffineX(),
            null, "secp256r1"));
    }
}
