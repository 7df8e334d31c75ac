package ZalbeLia;

import java.math.BigInteger;

/**
 * An RSA public key: an X.509 SubjectPublicKeyInfo or a PKCS#1 RSAPublicKey {n, e}.
 */
class RsaPublicKeyData extends StoredKey {
    RsaPublicKeyData(byte[] data, String alias) {
        super(alias);
        BigInteger[] values = integers(data);
        if (values == null) {
            // Not a bare integer sequence, so the data is taken as SubjectPublicKeyInfo.
            setSpki(data);
        } else {
            // RSAPublicKey has no version: values[0] is n and values[1] is e.
            setRsa(values[0], values[1], null, null, null);
        }
    }
}
