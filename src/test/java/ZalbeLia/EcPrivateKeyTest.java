package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Set;
import org.junit.jupiter.api.Test;

class EcPrivateKeyTest
{
    @Test
    void encodesKeysTheJdkReadsBackForEachCurve() throws Exception
    {
        for (String curve : new String[] {"secp256r1", "secp384r1", "secp521r1"}) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec(curve));
            KeyPair pair = generator.generateKeyPair();
            ECPrivateKey jdkPrivate = (ECPrivateKey) pair.getPrivate();
            ECPublicKey jdkPublic = (ECPublicKey) pair.getPublic();
            EcPrivateKey key = new EcPrivateKey(jdkPrivate.getS(), jdkPublic.getW().getAffineX(),
                jdkPublic.getW().getAffineY(), jdkPrivate.getParams(), curve);
            ECPrivateKey decoded = (ECPrivateKey) KeyFactory.getInstance("EC")
                .generatePrivate(new PKCS8EncodedKeySpec(key.getEncoded()));
            assertEquals(jdkPrivate.getS(), decoded.getS(), curve);
            EcPublicKeyImpl publicKey = new EcPublicKeyImpl(jdkPublic.getW().getAffineX(),
                jdkPublic.getW().getAffineY(), jdkPublic.getParams(), curve);
            assertArrayEquals(jdkPublic.getEncoded(), publicKey.getEncoded(), curve);
        }
    }

    @Test
    void publicKeysAreEqualOnPointAndCurveAlsoInHashedSets() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        ECPublicKey jdkPublic = (ECPublicKey) generator.generateKeyPair().getPublic();
        EcPublicKeyImpl one = new EcPublicKeyImpl(jdkPublic.getW().getAffineX(), jdkPublic.getW().getAffineY(),
            jdkPublic.getParams(), "secp256r1");
        EcPublicKeyImpl two = new EcPublicKeyImpl(jdkPublic.getW().getAffineX(), jdkPublic.getW().getAffineY(),
            null, "secp256r1");
        assertEquals(one, two);
        assertEquals(1, Set.of(one).stream().filter(Set.of(two)::contains).count());
        assertNotEquals(one, new EcPublicKeyImpl(jdkPublic.getW().getAffineY(), jdkPublic.getW().getAffineX(),
            null, "secp256r1"));
        assertEquals("ECC", one.getAlgorithm());
    }
}
