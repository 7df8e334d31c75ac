package ZalbeLia;

import java.math.BigInteger;

/**
 * A DSA private key: OpenSSL's SEQUENCE {0, p, q, g, y, x} or a PKCS#8 PrivateKeyInfo.
 */
class DsaPrivateKeyData extends StoredKey {
    DsaPrivateKeyData(byte[] data, String alias) {
        super(alias);
        BigInteger[] values = integers(data);
        // Data that does not read as a sequence of integers is taken as PKCS#8.
        if (values == null) {
            setPkcs8(data);
        } else {
            // values[0] is the version 0 and is skipped.
            setDsa(values[1], values[2], values[3], values[4], values[5]);
        }
    }
}
