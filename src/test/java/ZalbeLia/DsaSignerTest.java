/*
 * Exercises DsaSigner in several ways: the published example signature, its own raw and DER
 * signatures, signatures exchanged with the JDK and BouncyCastle, parameter generation when none
 * are imported, and its refusals. fips186Example supplies the example's domain values and public
 * value, adding the private value on request. sha hashes the fixed message abc with the named
 * digest.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class DsaSignerTest
{
    private static final HexFormat HEX = HexFormat.of();

    // FIPS 186-2, appendix 5: the DSA example over SHA-1("abc")
    private static DsaParameters fips186Example(boolean withPrivateKey)
    {
        DsaParameters parameters = new DsaParameters();
        parameters.prime = HEX.parseHex("8df2a494492276aa3d25759bb06869cbeac0d83afb8d0cf7cbb8324f0d7882e5"
            + "d0762fc5b7210eafc2e9adac32ab7aac49693dfbf83724c2ec0736ee31c80291");
        parameters.subgroupOrder = HEX.parseHex("c773218c737ec8ee993b4f2ded30f48edace915f");
        parameters.generator = HEX.parseHex("626d027839ea0a13413163a55b4cb500299d5522956cefcb3bff10f399ce2c2e"
            + "71cb9de5fa24babf58e5b79521925c9cc42e9f6f464b088cc572af53e6d78802");
        parameters.publicValue = HEX.parseHex("19131871d75b1612a819f29d78d1b0d7346f7aa77bb62a859bfd6c5675da9d21"
            + "2d3a36ef1672ef660b8c7c255cc0ec74858fba33f44c06699630a76b030ee333");
        // Without the private value the parameters can only verify, which the import and refusal
        // tests rely on.
        if (withPrivateKey) {
            parameters.privateValue = HEX.parseHex("2070b3223dba372fde1c0ffc7b2e3b498b260614");
        }
        return parameters;
    }

    private static byte[] sha(String algorithm) throws Exception
    {
        return MessageDigest.getInstance(algorithm).digest("abc".getBytes());
    }

    @Test
    void verifiesTheFips186ExampleAndRejectsAFlippedBit() throws Exception
    {
        DsaSigner dsa = new DsaSigner();
        dsa.importParameters(fips186Example(false));
        byte[] signature = HEX.parseHex("8bac1ab66410435cb7181f95b16ab97c92b341c0"
            + "41e2345f1f56df2458f426d155b4ba2db6dcd8c8");
        // The raw signature is R followed by S, 20 bytes each for the 160-bit subgroup order.
        assertTrue(dsa.verifyWithAlgorithm(sha("SHA-1"), "SHA1", signature));
        // Flipping the low bit of the last byte alters S, so verification must fail.
        signature[39] ^= 1;
        assertFalse(dsa.verifySignature(sha("SHA-1"), signature));
    }

    @Test
    void verifiesItsOwnSignaturesInBothFormatsAndWithLongerHashes() throws Exception
    {
        DsaSigner dsa = new DsaSigner();
        dsa.importParameters(fips186Example(true));
        byte[] raw = dsa.signWithAlgorithm(sha("SHA-1"), "SHA1");
        assertEquals(40, raw.length);
        assertTrue(dsa.verifySignature(sha("SHA-1"), raw));
        // A SHA-384 hash is longer than the 160-bit order, yet signing and verifying still agree.
        assertTrue(dsa.verifyWithAlgorithm(sha("SHA-384"), "SHA384", dsa.signWithAlgorithm(sha("SHA-384"), "SHA384")));
        dsa.setSignatureFormat(1);
        byte[] der = dsa.signHash(sha("SHA-1"));
        // In DER form the second byte is the sequence length, which counts every byte after the
        // two-byte header.
        assertEquals(der.length - 2, der[1]);
        assertTrue(dsa.verifySignature(sha("SHA-1"), der));
    }

    @Test
    void importsOnlyTheValuesGivenAndDerivesAMissingPublicValue() throws Exception
    {
        DsaSigner dsa = new DsaSigner();
        dsa.importParameters(fips186Example(true));
        // Importing again without a private value removes the one imported before, so signing now
        // fails.
        dsa.importParameters(fips186Example(false));
        assertThrows(ValidationException.class, () -> dsa.signHash(sha("SHA-1")));
        DsaParameters privateOnly = fips186Example(true);
        privateOnly.publicValue = null;
        DsaSigner signer = new DsaSigner();
        signer.importParameters(privateOnly);
        // The signer derived its public value from the private one, and dsa, holding the example's
        // public value, accepts its signature, so the derivation matches.
        assertTrue(dsa.verifySignature(sha("SHA-1"), signer.signHash(sha("SHA-1"))));
        assertTrue(signer.verifySignature(sha("SHA-1"), signer.signHash(sha("SHA-1"))));
    }

    @Test
    void interoperatesWithTheJdkWhereTheHashIsLongerThanQ() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        DSAPrivateKey key = (DSAPrivateKey) pair.getPrivate();
        // A 224-bit order with a 256-bit SHA-256 hash covers the case where the hash is longer
        // than the order.
        assertEquals(224, key.getParams().getQ().bitLength());
        DsaParameters parameters = new DsaParameters();
        // BigInteger.toByteArray may add a leading zero byte, so importParameters has to accept
        // signed big-endian values.
        parameters.prime = key.getParams().getP().toByteArray();
        parameters.subgroupOrder = key.getParams().getQ().toByteArray();
        parameters.generator = key.getParams().getG().toByteArray();
        parameters.publicValue = ((DSAPublicKey) pair.getPublic()).getY().toByteArray();
        parameters.privateValue = key.getX().toByteArray();
        DsaSigner dsa = new DsaSigner();
        dsa.importParameters(parameters);

        // The P1363 format is the fixed-length concatenation of R and S, the same layout as the
        // raw format used here.
        Signature jdk = Signature.getInstance("SHA256withDSAinP1363Format");
        jdk.initSign(key);
        jdk.update("abc".getBytes());
        assertTrue(dsa.verifyWithAlgorithm(sha("SHA-256"), "SHA256", jdk.sign()));
        jdk.initVerify(pair.getPublic());
        jdk.update("abc".getBytes());
        assertTrue(jdk.verify(dsa.signWithAlgorithm(sha("SHA-256"), "SHA256")));
        // DER integers are signed, so about half of R and S need a leading zero byte; BouncyCastle
        // refuses a negative one.
        dsa.setSignatureFormat(1);
        jdk = Signature.getInstance("SHA256withDSA", new org.bouncycastle.jce.provider.BouncyCastleProvider());
        // Whether R or S needs the leading zero depends on each signature's values, so
        // sign-and-verify runs eight times.
        for (int i = 0; i < 8; i++) {
            jdk.initVerify(pair.getPublic());
            jdk.update("abc".getBytes());
            assertTrue(jdk.verify(dsa.signWithAlgorithm(sha("SHA-256"), "SHA256")));
        }
    }

    @Test
    void generatesParametersWhenNoneAreSet() throws Exception
    {
        DsaSigner dsa = new DsaSigner();
        // With no parameters imported, exporting generates a fresh set that can also sign, as the
        // last check shows.
        DsaParameters generated = dsa.exportParameters(true);
        BigInteger p = new BigInteger(1, generated.prime);
        BigInteger q = new BigInteger(1, generated.subgroupOrder);
        assertEquals(1024, p.bitLength());
        assertEquals(160, q.bitLength());
        // q must divide p-1, so p-1 mod q is zero.
        assertEquals(BigInteger.ZERO, p.subtract(BigInteger.ONE).mod(q));
        assertTrue(p.isProbablePrime(64) && q.isProbablePrime(64));
        assertTrue(dsa.verifySignature(sha("SHA-1"), dsa.signHash(sha("SHA-1"))));
    }

    @Test
    void refusesWhatItCannotSignOrVerify() throws Exception
    {
        DsaSigner dsa = new DsaSigner();
        // The refusals are checked in order: no parameters at all, then only a public value, then
        // an unsupported hash name, then a null hash.
        assertEquals("DSA parameters not set.",
            assertThrows(ValidationException.class, () -> dsa.verifySignature(new byte[20], new byte[40])).getMessage());
        dsa.importParameters(fips186Example(false));
        assertEquals("Cannot sign without a private key.",
            assertThrows(ValidationException.class, () -> dsa.signHash(new byte[20])).getMessage());
        assertEquals("DSA signatures require SHA1, SHA256, SHA384, SHA512, SHA224, or RIPEMD160.",
            assertThrows(ValidationException.class, () -> dsa.signWithAlgorithm(new byte[16], "MD5")).getMessage());
        // A null hash fails with ArgumentNullException, whose message is the parameter name
        // rgbHash.
        assertEquals("rgbHash", assertThrows(ArgumentNullException.class, () -> dsa.signHash(null)).getMessage());
    }
}
