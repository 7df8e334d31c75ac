package ZalbeLia;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * The certificate and key helpers of the certificate store: PEM, SSH and PuTTY text, names, dates,
 * fingerprints, key decryption and self-signed certificates; and the number and key-size helpers
 * of the public-key algorithms.
 */
class CryptoUtil {
    /*
     * A PEM block (also the RFC 4716 one with four dashes): 3 the type (RSA PRIVATE KEY), 5 the
     * label (RSA PRIVATE), 7 PRIVATE or PUBLIC, 8 the headers, 9 the base64 body.
     */
    static final PatternMatch pemPattern = new PatternMatch("(-{4,5}) ?BEGIN ()((((?:[A-Z0-9]+ )*?[A-Z0-9]+)()"
        + "(?:(?<=(PRIVATE|PUBLIC)))?)(?: KEY)?)? ?-{4,5}\\s*((?:[A-Za-z][A-Za-z0-9-]*: ?[^\\n]*(?:\\\\\\r?\\n[^\\n]*)*\\n)*)"
        + "\\s*([A-Za-z0-9+/=\\s]*?)\\s*-{4,5} ?END [A-Z0-9 ]*?-{4,5}");
    // A header line of a PEM block: 1 the key, 2 the value.
    static final PatternMatch pemHeaderPattern = new PatternMatch("([A-Za-z][A-Za-z0-9-]*): *([^\\r\\n]*)");
    // An OpenSSH public key line: 2 the key type, 6 the base64 key.
    static final PatternMatch ssh2PublicPattern = new PatternMatch(
        "((?:\\S+ )?)((ssh-(rsa|dss|ed25519))|(ecdsa-sha2-\\w+)) ([A-Za-z0-9+/=]+)( .*)?");
    // A PuTTY key file: 2 the key type, 3 the encryption, 6 the public lines, 8 the private lines.
    static final PatternMatch ppkPattern = new PatternMatch("PuTTY-User-Key-File-(\\d+): *(\\S+)\\s+Encryption: *(\\S+)"
        + "\\s+Comment:([^\\n]*)\\n\\s*Public-Lines: *(\\d+)\\s+([A-Za-z0-9+/=\\s]+?)\\s*Private-Lines: *(\\d+)\\s+"
        + "([A-Za-z0-9+/=\\s]+?)\\s*Private-MAC");

    static byte[] decodeBase64(byte[] text) {
        return ByteCodec.decodeBase64(ByteCodec.toText(text));
    }

    static byte[] decodeBase64Text(String text) {
        return ByteCodec.decodeBase64(text);
    }

    // The body of the first PEM block.
    static byte[] decodePem(byte[] pem) {
        // The lazy body match stops at the first END line, so later blocks in the text are not
        // read.
        return decodeBase64Text(pemPattern.match(ByteCodec.toText(pem)).group(9));
    }

    // The digest (MD5, SHA1, SHA256 ...) as colon-separated hex.
    static String fingerprint(String algorithm, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            // Lowercase hex pairs: MD5 gives 16 pairs, 47 characters such as 0a:1b:... An unknown
            // algorithm ends in a StoreException.
            return HexFormat.ofDelimiter(":").formatHex(digest);
        } catch (Exception e) {
            throw new StoreException(e);
        }
    }

    // A DER Name as text: CN=Test Server, O=Example, C=US.
    static String formatName(byte[] name) {
        return new X500Principal(name).toString();
    }

    // The name without blanks around its separators, so that written forms of a name compare.
    static String normalizeName(String name) {
        // "CN = a , O=b" becomes "CN=a,O=b".
        return name.replaceAll("\\s*([,=+])\\s*", "$1");
    }

    // A UTCTime (type 23, years from 1950) or GeneralizedTime.
    static Date toDate(String text, int type) {
        // A new format on every call, since SimpleDateFormat is not thread-safe. The Z is matched
        // as literal text.
        SimpleDateFormat format = new SimpleDateFormat(type == 23 ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // For UTCTime, 50 to 99 read as 1950 to 1999 and 00 to 49 as 2000 to 2049: "491231235959Z"
        // is in 2049.
        format.set2DigitYearStart(new GregorianCalendar(1950, 0, 1).getTime());
        try {
            return format.parse(text);
        } catch (java.text.ParseException e) {
            throw new StoreException(e, 271, "Invalid certificate date " + text + ".");
        }
    }

    static Vector listExtensions(ExtensionList extensions) {
        // A new Vector copying the list, so changes to it leave the extensions as they were.
        return new Vector(extensions.children);
    }

    // The key algorithm of an OID as the JDK names it.
    static String keyAlgorithm(String oid) {
        switch (oid) {
            // The standard OIDs rsaEncryption, id-dsa and id-ecPublicKey; any other OID throws
            // StoreException 271.
            case "1.2.840.113549.1.1.1": return "RSA";
            case "1.2.840.10040.4.1": return "DSA";
            case "1.2.840.10045.2.1": return "EC";
            default: throw new StoreException(271, "Cannot open certificate store: unknown algorithm OID: " + oid);
        }
    }

    // RSA, DSA or ECC.
    static String getKeyAlgorithm(SubjectPublicKeyInfo info) {
        String algorithm = keyAlgorithm(info.algorithm.oid.value);
        // The JDK says EC; the store reports ECC.
        return algorithm.equals("EC") ? "ECC" : algorithm;
    }

    // The size in bits of the modulus, of p or of the curve's field.
    static int getKeySize(SubjectPublicKeyInfo info) {
        PublicKey key = toPublicKey(info);
        if (key instanceof RSAPublicKey) {
            return ((RSAPublicKey) key).getModulus().bitLength();
        }
        if (key instanceof DSAPublicKey) {
            return ((DSAPublicKey) key).getParams().getP().bitLength();
        }
        // keyAlgorithm allows only RSA, DSA and EC, so anything left is an EC key here: a P-256
        // key gives 256, a 2048-bit RSA key 2048.
        return ((ECPublicKey) key).getParams().getCurve().getField().getFieldSize();
    }

    static String getKeyFormat(SubjectPublicKeyInfo info) {
        return toPublicKey(info).getFormat();
    }

    static PublicKey toPublicKey(SubjectPublicKeyInfo info) {
        try {
            // X509EncodedKeySpec expects the whole DER SubjectPublicKeyInfo, algorithm included,
            // not just the key bits.
            return KeyFactory.getInstance(keyAlgorithm(info.algorithm.oid.value))
                .generatePublic(new X509EncodedKeySpec(info.toByteArray()));
        } catch (java.security.GeneralSecurityException e) {
            throw new StoreException(e, 271, "Unrecognized public key format.");
        }
    }

    // The name of a signature or other algorithm OID (SHA256WITHRSA ...).
    static String algorithmName(String oid) {
        return new DefaultAlgorithmNameFinder().getAlgorithmName(new ASN1ObjectIdentifier(oid));
    }

    // A certificate from its PEM text or DER encoding.
    static X509Certificate toX509Certificate(byte[] data) {
        try {
            // CertificateFactory reads DER and PEM alike.
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(data));
        } catch (java.security.cert.CertificateException e) {
            throw new StoreException(e, 271, "Invalid certificate.");
        }
    }

    // Whether the parent's key verifies the certificate's signature.
    static boolean verifySignature(SignedCertificate certificate, PemCertificate parent) throws CryptoException {
        try {
            // SignatureException is the only signature mismatch and gives false. Any other
            // failure, including a StoreException from parsing, becomes a CryptoException.
            toX509Certificate(certificate.toByteArray()).verify(toX509Certificate(parent.getBytes()).getPublicKey());
            return true;
        } catch (SignatureException e) {
            return false;
        } catch (Exception e) {
            throw new CryptoException(StoreException.describe(e));
        }
    }

    static Object createRsaKeyPair(RSAPrivateKey privateKey, RSAPublicKey publicKey) {
        // KeyPair takes the public key first, the reverse of this method's order.
        return new KeyPair(publicKey, privateKey);
    }

    static Object createDsaKeyPair(DSAPrivateKey privateKey, DSAPublicKey publicKey) {
        return new KeyPair(publicKey, privateKey);
    }

    static Object createEcKeyPair(ECPrivateKey privateKey, ECPublicKey publicKey) {
        return new KeyPair(publicKey, privateKey);
    }

    /**
     * A certificate of the key pair, signed by its own key with the hash (SHA1 ...): subject and
     * issuer are subject, valid from now for days. An issuer certificate and key are not taken.
     */
    static SignedCertificate createSelfSignedCertificate(Object keyPair, String subject, int serialNumber, int usage,
        int days, PemCertificate issuer, PrivateKey issuerKey, String hash) throws CryptoException {
        // The cast sits outside the try, so a keyPair that is not a KeyPair throws
        // ClassCastException, not CryptoException.
        KeyPair pair = (KeyPair) keyPair;
        try {
            String algorithm = pair.getPublic().getAlgorithm();
            Date start = new Date();
            // subject is X.500 text such as "CN=Test"; bad text ends in a CryptoException.
            X500Name name = new X500Name(subject);
            // days is widened to long before the multiplication: 365 days gives 31,536,000,000 ms.
            byte[] encoded = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(serialNumber), start,
                new Date(start.getTime() + days * 86400000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder(hash + "with" + (algorithm.equals("EC") ? "ECDSA" : algorithm))
                    .setProvider(new BouncyCastleProvider()).build(pair.getPrivate()))
                .getEncoded();
            // Reloads the encoding so the caller gets the store's own certificate type.
            CertificateHolder holder = new CertificateHolder();
            holder.load(encoded);
            return holder.cert;
        } catch (Exception e) {
            throw new CryptoException("Cannot create a self-signed certificate: " + StoreException.describe(e));
        }
    }

    /**
     * Decrypts a PEM body encrypted by a DEK-Info algorithm (DES-EDE3-CBC, AES-256-CBC ...) with
     * a key made of MD5 digests of the password and salt (the first 8 bytes of iv); an ssh.com
     * key (sshCom) takes 3des-cbc, no salt and a zero iv. No algorithm, or none, leaves it as is.
     */
    static byte[] decryptPem(byte[] data, String password, String algorithm, byte[] iv, boolean sshCom) {
        if (algorithm == null || algorithm.equalsIgnoreCase("none")) {
            return data;
        }
        // The salt is the first 8 bytes of iv; a shorter iv is padded with zeros.
        byte[] salt = sshCom ? new byte[0] : Arrays.copyOf(iv, 8);
        byte[] pass = ByteCodec.toBytes(password);
        byte[] key = new byte[0];
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Each digest is appended until the key is long enough: D1 = MD5(pass + salt), then D2
            // = MD5(D1 + pass + salt). An ssh.com key digests the password followed by the key so
            // far. AES-256 needs two digests, 32 bytes. DES-EDE3 also takes two digests, giving 32
            // bytes, of which decrypt uses the first 24.
            for (byte[] block = new byte[0]; key.length < keyLength(algorithm); key = concat(key, block)) {
                block = sshCom ? md5.digest(concat(pass, key)) : md5.digest(concat(concat(block, pass), salt));
            }
            // An ssh.com body has no padding, so its length must be a multiple of 8.
            return decrypt(algorithm, sshCom ? "NoPadding" : "PKCS5Padding", key, sshCom ? new byte[8] : iv, data);
        } catch (Exception e) {
            // With PKCS5 padding, a wrong password usually surfaces as a padding failure, hence
            // the hint.
            throw new StoreException(e, 271, "Cannot open certificate store: could not decrypt the key; the password "
                + "may be wrong.");
        }
    }

    // Decrypts the private part of a PuTTY key file (aes256-cbc; none leaves it as is).
    static byte[] decryptPpk(byte[] data, String password, String encryption) {
        // A null encryption throws NullPointerException.
        if (encryption.equalsIgnoreCase("none")) {
            return data;
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] pass = ByteCodec.toBytes(password);
            // Two SHA-1 digests give 40 bytes: counter 0 then 1, each followed by the password;
            // decrypt uses the first 32 with a zero 16-byte iv.
            byte[] key = concat(sha1.digest(concat(new byte[4], pass)), sha1.digest(concat(new byte[] {0, 0, 0, 1}, pass)));
            return decrypt(encryption, "NoPadding", key, new byte[16], data);
        } catch (Exception e) {
            throw new StoreException(e, 271, "Cannot open certificate store: could not decrypt the PPK key.");
        }
    }

    /**
     * Decrypts PBES2 data: the key from PBKDF2 with the HMAC (hmacsha1 ...), salt and iteration
     * count, for the cipher (DES-EDE3-CBC ...) with iv. The key derivation of PKCS#12 (pkcs12) is
     * not one of them.
     */
    static byte[] decryptPbes2(byte[] data, String password, String algorithm, byte[] salt, boolean pkcs12, String hmac,
        int iterations, byte[] iv) throws Exception {
        // hmac must start with four characters such as "hmac": hmacsha256 gives
        // PBKDF2WithHmacSHA256. The key length is in bits: AES-256-CBC gives 256.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmac" + hmac.substring(4).toUpperCase(Locale.ROOT))
            .generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, 8 * keyLength(algorithm))).getEncoded();
        return decrypt(algorithm, "PKCS5Padding", key, iv, data);
    }

    // The key length in bytes of a CBC cipher named as OpenSSL and SSH do (DES-EDE3-CBC, aes256-cbc, 3des-cbc ...).
    private static int keyLength(String algorithm) {
        String name = algorithm.toUpperCase(Locale.ROOT);
        // AES-256-CBC gives 32 and aes128-cbc gives 16. DES-CBC gives 8, and every other name,
        // such as DES-EDE3-CBC or 3des-cbc, gives 24. An AES name without a number throws
        // NumberFormatException.
        return name.startsWith("AES") ? Integer.parseInt(name.replaceAll("^AES-?(\\d+).*", "$1")) / 8
            : name.startsWith("DES-CBC") ? 8 : 24;
    }

    private static byte[] decrypt(String algorithm, String padding, byte[] key, byte[] iv, byte[] data) throws Exception {
        // An 8-byte key means single DES; the other non-AES names use DESede.
        String cipher = algorithm.toUpperCase(Locale.ROOT).startsWith("AES") ? "AES" : keyLength(algorithm) == 8 ? "DES"
            : "DESede";
        Cipher decryptor = Cipher.getInstance(cipher + "/CBC/" + padding);
        // Only the first keyLength bytes of key are used, so a longer derived key is fine; a
        // shorter one throws.
        decryptor.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, keyLength(algorithm), cipher), new IvParameterSpec(iv));
        return decryptor.doFinal(data);
    }

    private static byte[] concat(byte[] first, byte[] second) {
        // copyOf sizes the result and keeps first; arraycopy adds second after it.
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    /**
     * The unsigned big-endian bytes of a non-negative value, without a sign byte.
     */
    static byte[] toByteArray(BigInteger value) {
        byte[] bytes = value.toByteArray();
        // BigInteger adds a 0 byte when the top bit is set: 255 gives {0x00, 0xFF}, returned as
        // {0xFF}. Zero stays {0}, and a negative value keeps its sign bytes.
        return (bytes.length > 1 && bytes[0] == 0) ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    /**
     * A prime p with p = rem (mod mod) in [min, max], searched upward from a random start over the
     * odd candidates of that class; null if there is none above the start.
     */
    static BigInteger findPrime(BigInteger min, BigInteger max, BigInteger rem, BigInteger mod,
        Random random) throws ValidationException {
        // Stepping by 2 * mod keeps each candidate's class mod mod and its parity. The candidates
        // are odd only when rem or mod is odd.
        BigInteger step = mod.shiftLeft(1);
        BigInteger residue = rem.testBit(0) ? rem : rem.add(mod);
        // A random start in [min, max].
        BigInteger start = new BigInteger(max.bitLength(), random).mod(max.subtract(min).add(BigInteger.ONE))
                .add(min);
        // Rounds the start down to the class of residue. With mod 3 and rem 2, residue is 5 and
        // step 6, so 20 becomes 17, and 17 mod 3 is 2.
        start = start.subtract(start.subtract(residue).mod(step));
        // Rounding down may fall below min; one step up restores it.
        if (start.compareTo(min) < 0) {
            start = start.add(step);
        }
        PrimeStepIterator candidates = new PrimeStepIterator(start, max, step);
        for (BigInteger candidate = candidates.next(); candidate != null; candidate = candidates.next()) {
            // 100 rounds give an error chance of at most 2^-100.
            if (candidate.isProbablePrime(100)) {
                return candidate;
            }
        }
        return null;
    }

    static boolean isLegalKeySize(KeySizeRange[] ranges, int size) {
        for (KeySizeRange range : ranges) {
            // In a range of 512 to 1024 by 64, 768 is legal (offset 256) and 700 is not. A step of
            // 0 allows only the minimum.
            int offset = size - range.getMin();
            if (size <= range.getMax() && offset >= 0
                    && (range.getStep() == 0 ? offset == 0 : offset % range.getStep() == 0)) {
                return true;
            }
        }
        return false;
    }

    static void rejectKeySize(KeySizeRange[] ranges) throws ValidationException {
        // Always throws. Each range reads "512 to 1024 bits in steps of 64".
        StringBuilder legal = new StringBuilder();
        for (KeySizeRange range : ranges) {
            legal.append(legal.length() > 0 ? ", " : "").append(range.getMin()).append(" to ")
                    .append(range.getMax()).append(" bits in steps of ").append(range.getStep());
        }
        throw new ValidationException("Key size is not valid for this algorithm; legal sizes: " + legal
                + ".");
    }
}
