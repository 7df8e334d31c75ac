/*
 * Loads certificates and keys into CertificateStore using numeric store types and checks what
 * comes back: lookup returns an XmlEvent whose getters carry the details of an entry, and other
 * calls return private keys, PEM exports, public keys, certificate chains and a bcrypt-derived
 * key. One RSA key pair from SubjectPublicKeyInfoTest is shared by every test. Inputs are wrapped
 * with ByteCodec.toPem, and exports are compared with ByteCodec.toText of that same wrapping. Type
 * 7 takes PEM text, types 6 to 9 take certificate text in several encodings, and type 10 takes SSH
 * public keys.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.openssl.PKCS8Generator;
import org.bouncycastle.util.io.pem.PemObject;
import org.junit.jupiter.api.Test;

class CertificateStoreTest {
    private static final KeyPair RSA = SubjectPublicKeyInfoTest.keyPair("RSA");

    /**
     * Each call starts from a new store, so no entry carries over between loads.
     */
    private static CertificateStore load(int type, byte[] data, String password) {
        CertificateStore store = new CertificateStore();
        store.load(type, data, password);
        return store;
    }

    private static String digest(String algorithm, byte[] data) throws Exception {
        // Gives a colon-separated lowercase hex digest, the form the store is expected to report
        // as a fingerprint.
        return HexFormat.ofDelimiter(":").formatHex(MessageDigest.getInstance(algorithm).digest(data));
    }

    private static byte[] pem(byte[] data, String label) {
        return ByteCodec.toPem(data, label);
    }

    @Test
    void reportsACertificateReadFromText() throws Exception {
        byte[] pem = Samples.certificate("test", true);
        X509Certificate x509 = CryptoUtil.toX509Certificate(pem);
        byte[] der = x509.getEncoded();
        Base64.Encoder base64 = Base64.getEncoder();
        // Indexed by type minus 6: type 6 gets base64 of the PEM, 7 the PEM, 8 base64 applied
        // twice to the DER, and 9 base64 of the DER.
        byte[][] inputs = {base64.encode(pem), pem, base64.encode(base64.encode(der)), base64.encode(der)};
        for (int type = 6; type <= 9; type++) {
            CertificateStore store = load(type, inputs[type - 6], "");
            // A store holding only a certificate reports type -1; one with a private key reports
            // 1.
            assertEquals(-1, store.getStoreType());
            // "*" matches any entry, and every encoding must yield the same DER.
            XmlEvent details = store.lookup("*", (byte[]) null);
            assertArrayEquals(der, details.getData());
        }
        XmlEvent details = load(7, pem, "").lookup("Test Server", (byte[]) null);
        // Both sides are compared as unsigned numbers, so a sign byte or leading zeros in the hex
        // text do not affect the result.
        assertEquals(new BigInteger(1, x509.getSerialNumber().toByteArray()).toString(16),
            new BigInteger(details.getPublicId(), 16).toString(16));
        assertEquals("V3", details.getText());
        // For this RSA certificate, getDepth gives the key size in bits and getDoctype gives the
        // algorithm.
        assertEquals(2048, details.getDepth());
        assertEquals("RSA", details.getDoctype());
        assertEquals(DateFormatter.format(x509.getNotAfter(), "dd-MMM-yyyy HH:mm:ss"), details.getUri());
        assertEquals("CN=Test Server, O=Example, C=US", details.getVersion());
        // For this sample certificate, getEncoding holds the same distinguished name text as
        // getVersion.
        assertEquals(details.getVersion(), details.getEncoding());
        assertEquals("SHA256WITHRSA", details.getSystemId());
        assertEquals(digest("MD5", der), details.getDeclaration());
        assertEquals(2, details.getAttributes().size());
        // false here because no private key was loaded with the certificate.
        assertFalse(details.isStandalone());
    }

    @Test
    void refusesWhatItCannotFindReadOrDo() throws Exception {
        CertificateStore store = load(7, Samples.certificate("test", true), "");
        // Each failure has its own code: 272 when no entry matches, 271 when type 3 cannot read
        // the data, 702 when setPath is refused.
        assertEquals(272, assertThrows(StoreException.class, () -> store.lookup("nomatch", (byte[]) null)).getErrorCode());
        assertEquals(271, assertThrows(StoreException.class, () -> load(3, new byte[] {'x'}, "")).getErrorCode());
        assertEquals(702, assertThrows(StoreException.class, () -> store.setPath("a")).getErrorCode());
    }

    @Test
    void readsPrivateKeysAndMakesACertificateForThem() throws Exception {
        byte[] pkcs8 = RSA.getPrivate().getEncoded();
        Asn1Node info = new Asn1Node(pkcs8);
        info.decode();
        // The octets inside the PKCS#8 structure are the PKCS#1 RSA key, which the store must also
        // accept under the "RSA PRIVATE KEY" label.
        byte[] pkcs1 = info.getOctets();
        // Both forms must come back as the same PKCS#8 key and export with the "PRIVATE KEY"
        // label.
        for (byte[] pem : new byte[][] {pem(pkcs8, "PRIVATE KEY"), pem(pkcs1, "RSA PRIVATE KEY")}) {
            CertificateStore store = load(7, pem, "");
            assertEquals(1, store.getStoreType());
            assertTrue(store.hasPrivateKey("*"));
            assertArrayEquals(pkcs8, store.getPrivateKey("*", "").getEncoded());
            XmlEvent details = store.lookup("*", (byte[]) null);
            assertTrue(details.isStandalone());
            // With no certificate in the input, the store makes one whose subject starts with
            // CN=pem_key_ and which carries the pair's public key.
            assertTrue(details.getVersion().startsWith("CN=pem_key_"));
            assertEquals(RSA.getPublic(), CryptoUtil.toX509Certificate(details.getData()).getPublicKey());
            String exported = store.getPrivateKeyPem("*", "");
            assertEquals(ByteCodec.toText(pem(pkcs8, "PRIVATE KEY")), exported);
            // The exported text must load again and give back the same key.
            assertArrayEquals(pkcs8, load(7, exported.getBytes(), "").getPrivateKey("*", "").getEncoded());
        }
    }

    private static byte[] encrypted(org.bouncycastle.asn1.ASN1ObjectIdentifier cipher) throws Exception {
        // BouncyCastle writes an encrypted PKCS#8 key with HMAC-SHA1 as the PRF and the password
        // that the load calls below pass in.
        PemObject pem = new JcaPKCS8Generator(RSA.getPrivate(), new JceOpenSSLPKCS8EncryptorBuilder(cipher)
            .setProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider()).setPRF(PKCS8Generator.PRF_HMACSHA1)
            .setPassword("secret".toCharArray()).build()).generate();
        return pem(pem.getContent(), "ENCRYPTED PRIVATE KEY");
    }

    @Test
    void decryptsPbes2TripleDesKeysOnly() throws Exception {
        CertificateStore store = load(7, encrypted(PKCS8Generator.DES3_CBC), "secret");
        assertArrayEquals(RSA.getPrivate().getEncoded(), store.getPrivateKey("*", "").getEncoded());
        // An AES-256 key fails to load even with the right password, and the message names the
        // only scheme that is supported.
        StoreException e = assertThrows(StoreException.class, () -> load(7, encrypted(PKCS8Generator.AES_256_CBC), "secret"));
        assertEquals("Failed to decode PKCS8 private key: we only support DES-EDE3-CBC encryption schema.", e.getMessage());
    }

    // An SSH public key blob: the name, then e and n.
    private static byte[] blob(String name) {
        IntegerCodec codec = new IntegerCodec();
        codec.writeBytes(name.getBytes());
        // BigInteger.toByteArray gives two's complement, so the modulus keeps a leading zero byte
        // when its top bit is set.
        codec.writeBytes(((RSAPublicKey) RSA.getPublic()).getPublicExponent().toByteArray());
        codec.writeBytes(((RSAPublicKey) RSA.getPublic()).getModulus().toByteArray());
        return codec.toBytes();
    }

    @Test
    void readsPublicKeysWithTheirFingerprints() throws Exception {
        byte[] spki = RSA.getPublic().getEncoded();
        XmlEvent details = load(7, pem(spki, "PUBLIC KEY"), "").lookup("*", (byte[]) null);
        assertEquals("RSA", details.getDoctype());
        // A PEM public key is fingerprinted over its SubjectPublicKeyInfo DER, whereas an SSH key
        // is fingerprinted over its blob.
        assertEquals(digest("MD5", spki), details.getDeclaration());
        String exported = load(7, pem(spki, "PUBLIC KEY"), "").getPublicKeyPem("*", null);
        assertEquals(ByteCodec.toText(pem(spki, "PUBLIC KEY")), exported);
        assertEquals(RSA.getPublic(), load(7, exported.getBytes(), "").findPublicKey("*", null));
        byte[] blob = blob("ssh-rsa");
        String base64 = Base64.getEncoder().encodeToString(blob);
        // The same blob is given as an RFC 4716 block with a Comment header and as a one-line
        // "ssh-rsa base64 comment".
        String rfc4716 = "---- BEGIN SSH2 PUBLIC KEY ----\nComment: \"test\"\n" + base64 + "\n---- END SSH2 PUBLIC KEY ----\n";
        for (String text : new String[] {rfc4716, "ssh-rsa " + base64 + " test"}) {
            CertificateStore store = load(10, text.getBytes(), "");
            details = store.lookup("*", (byte[]) null);
            assertEquals(digest("MD5", blob), details.getDeclaration());
            assertEquals(digest("SHA-256", blob), details.getTarget());
            assertEquals(RSA.getPublic(), store.findPublicKey("*", null));
        }
        // The blob is refused because of the algorithm name written in it.
        StoreException e = assertThrows(StoreException.class, () -> load(10, ("ssh-ed25519 "
            + Base64.getEncoder().encodeToString(blob("ssh-ed25519"))).getBytes(), ""));
        assertEquals("Cannot open certificate store: unrecognized SSH public key algorithm.", e.getMessage());
    }

    @Test
    void buildsChainsFromSubjectToIssuer() throws Exception {
        byte[] leaf = Samples.leafCertificate();
        byte[] ca = Samples.certificate("ca", true);
        // The CA comes before the leaf in the input, yet the chain must start at the leaf and then
        // follow the issuer.
        byte[] both = (ByteCodec.toText(ca) + ByteCodec.toText(leaf)).getBytes();
        PemCertificate[] chain = load(7, both, "").getCertificateChain("CN=Leaf");
        assertEquals(2, chain.length);
        assertEquals(CryptoUtil.toX509Certificate(leaf), CryptoUtil.toX509Certificate(chain[0].getBytes()));
        assertEquals(CryptoUtil.toX509Certificate(ca), CryptoUtil.toX509Certificate(chain[1].getBytes()));
        assertEquals(1, load(7, leaf, "").getCertificateChain("CN=Leaf").length);
        // Input with no certificates gives an empty chain rather than an error.
        assertEquals(0, load(7, new byte[0], "").getCertificateChain("*").length);
    }

    @Test
    void derivesOpenSshKeysAsBcryptPbkdf() throws Exception {
        byte[] salt = "0123456789abcdef".getBytes();
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        // With 3 rounds, the first 32 bytes of the 48-byte bcrypt-pbkdf output fill the key and
        // the next 16 fill the IV.
        CertificateStore.deriveBcryptKey("secret", "bcrypt", salt, 3, key, iv);
        byte[] expected = org.bouncycastle.crypto.generators.BCrypt.pbkdfGenerate("secret".getBytes(), salt, 3, 48);
        assertArrayEquals(Arrays.copyOf(expected, 32), key);
        assertArrayEquals(Arrays.copyOfRange(expected, 32, 48), iv);
    }
}
