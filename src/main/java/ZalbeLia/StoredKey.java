package ZalbeLia;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * A key read from a store: the private key (null for a public key) and its public key. The
 * subclasses are the encodings it is read from.
 */
class StoredKey {
    private PrivateKey privateKey;
    private PublicKey publicKey;
    // the name the key was loaded under
    protected final String alias;

    StoredKey(String alias) {
        this.alias = alias;
    }

    PrivateKey getPrivateKey() {
        return privateKey;
    }

    PublicKey getPublicKey() {
        return publicKey;
    }

    // 1 RSA, 2 DSA, 3 EC.
    int getKeyType() {
        // Any algorithm other than RSA or DSA counts as EC (3). A key with no public key set
        // throws NullPointerException here.
        String algorithm = publicKey.getAlgorithm();
        return algorithm.equals("RSA") ? 1 : algorithm.equals("DSA") ? 2 : 3;
    }

    // The public key's SubjectPublicKeyInfo encoding.
    byte[] getKeyData() {
        return publicKey.getEncoded();
    }

    // A private key without d (null) gives the public key alone; without p and q, no CRT values.
    protected void setRsa(BigInteger n, BigInteger e, BigInteger d, BigInteger p, BigInteger q) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            publicKey = factory.generatePublic(new RSAPublicKeySpec(n, e));
            if (d != null) {
                // The CRT values are derived from d, p and q. For p=61, q=53, d=2753 they are dP =
                // 2753 mod 60 = 53, dQ = 2753 mod 52 = 49 and qInv = 53⁻¹ mod 61 = 38.
                privateKey = factory.generatePrivate(p == null || q == null ? new RSAPrivateKeySpec(n, d)
                    : new RSAPrivateCrtKeySpec(n, e, d, p, q, d.mod(p.subtract(BigInteger.ONE)),
                        d.mod(q.subtract(BigInteger.ONE)), q.modInverse(p)));
            }
        } catch (Exception ex) {
            // Any failure, from an unknown algorithm to an inconsistent spec, becomes
            // StoreException 271.
            throw invalid(ex);
        }
    }

    // Without y, y is g^x mod p; without x, the public key alone.
    protected void setDsa(BigInteger p, BigInteger q, BigInteger g, BigInteger y, BigInteger x) {
        try {
            KeyFactory factory = KeyFactory.getInstance("DSA");
            // With both y and x null, modPow gets a null exponent and throws; the catch turns that
            // into StoreException 271.
            publicKey = factory.generatePublic(new DSAPublicKeySpec(y != null ? y : g.modPow(x, p), p, q, g));
            if (x != null) {
                privateKey = factory.generatePrivate(new DSAPrivateKeySpec(x, p, q, g));
            }
        } catch (Exception ex) {
            throw invalid(ex);
        }
    }

    // Without the point w, w is s times the generator; without s, the public key alone.
    protected void setEc(ECParameterSpec params, ECPoint w, BigInteger s) {
        try {
            KeyFactory factory = KeyFactory.getInstance("EC");
            // With s null, only the public key is made and the private key keeps its earlier
            // value.
            publicKey = factory.generatePublic(new ECPublicKeySpec(w != null ? w : EcCurves.multiply(params, s), params));
            if (s != null) {
                privateKey = factory.generatePrivate(new ECPrivateKeySpec(s, params));
            }
        } catch (Exception ex) {
            throw invalid(ex);
        }
    }

    // A PKCS#8 PrivateKeyInfo of an RSA, DSA or EC key.
    protected void setPkcs8(byte[] encoded) {
        try {
            Asn1Node info = new Asn1Node(encoded);
            info.decode();
            // The algorithm OID sits in the second element of PrivateKeyInfo, after the version.
            String algorithm = CryptoUtil.keyAlgorithm(info.child(1).getOid());
            privateKey = KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(encoded));
        } catch (Exception ex) {
            throw invalid(ex);
        }
        // The public key is rebuilt from the private key's own values. For RSA, d is passed as
        // null so that the PKCS#8 private key is not replaced. For DSA and EC, the private key is
        // regenerated from x or s and is equivalent to the one read.
        if (privateKey instanceof RSAPrivateCrtKey) {
            RSAPrivateCrtKey rsa = (RSAPrivateCrtKey) privateKey;
            setRsa(rsa.getModulus(), rsa.getPublicExponent(), null, null, null);
        } else if (privateKey instanceof DSAPrivateKey) {
            DSAParams params = ((DSAPrivateKey) privateKey).getParams();
            setDsa(params.getP(), params.getQ(), params.getG(), null, ((DSAPrivateKey) privateKey).getX());
        } else {
            setEc(((ECPrivateKey) privateKey).getParams(), null, ((ECPrivateKey) privateKey).getS());
        }
    }

    // An X.509 SubjectPublicKeyInfo.
    protected void setSpki(byte[] encoded) {
        try {
            SubjectPublicKeyInfo info = new SubjectPublicKeyInfo();
            info.read(encoded, 0);
            publicKey = KeyFactory.getInstance(CryptoUtil.keyAlgorithm(info.algorithm.oid.value))
                .generatePublic(new X509EncodedKeySpec(encoded));
        } catch (StoreException ex) {
            throw ex;
        } catch (Exception ex) {
            throw invalid(ex);
        }
    }

    protected static BigInteger big(byte[] magnitude) {
        // Sign 1 reads the bytes as unsigned, so {0xFF} gives 255 rather than -1. A null array
        // gives null.
        return magnitude == null ? null : new BigInteger(1, magnitude);
    }

    // An SSH integer: its length in bytes, then its bytes.
    protected static BigInteger big(IntegerCodec codec) {
        return big(codec.readBytes());
    }

    // An ssh.com integer: its length in bits, then its bytes.
    protected static BigInteger bits(IntegerCodec codec) {
        // The bit count is rounded up to whole bytes: 1024 bits read 128 bytes, and 1025 bits read
        // 129.
        return big(codec.readRaw((codec.readInt() + 7) / 8));
    }

    /**
     * The elements of the outer SEQUENCE as unsigned integers, or null when the second is a
     * SEQUENCE: a PKCS#8 PrivateKeyInfo or an X.509 SubjectPublicKeyInfo.
     */
    protected static BigInteger[] integers(byte[] encoded) {
        DerInputStream in = new DerInputStream(encoded);
        // Steps past the outer SEQUENCE header so that the loop reads its elements.
        in.readHeader();
        List<BigInteger> values = new ArrayList<>();
        while (in.hasMore()) {
            byte[] contents = in.readContents();
            // 0x30 is the DER SEQUENCE tag. Any SEQUENCE element ends the read with null, and the
            // values already gathered are dropped.
            if (in.lastTag() == 0x30) {
                return null;
            }
            // Read as unsigned, so a DER INTEGER's leading zero byte changes nothing.
            values.add(new BigInteger(1, contents));
        }
        return values.toArray(new BigInteger[0]);
    }

    private static StoreException invalid(Exception cause) {
        return new StoreException(cause, 271, "Cannot open certificate store: invalid key data. "
            + StoreException.describe(cause));
    }
}
