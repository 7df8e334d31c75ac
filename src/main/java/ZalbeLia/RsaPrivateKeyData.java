package ZalbeLia;

import java.math.BigInteger;

/**
 * An RSA private key: a PKCS#1 RSAPrivateKey or a PKCS#8 PrivateKeyInfo.
 */
class RsaPrivateKeyData extends StoredKey {
    RsaPrivateKeyData(byte[] data, String alias) {
        super(alias);
        BigInteger[] values = integers(data);
        // Not a bare integer sequence, so the data is taken as PKCS#8.
        if (values == null) {
            setPkcs8(data);
        } else {
            // PKCS#1 puts a version first, so values[1] to values[5] are n, e, d, p and q.
            setRsa(values[1], values[2], values[3], values[4], values[5]);
        }
    }
}
