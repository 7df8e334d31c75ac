package ZalbeLia;

/**
 * A DSA public key given as an X.509 SubjectPublicKeyInfo.
 */
class DsaPublicKeyData extends StoredKey {
    DsaPublicKeyData(byte[] data, String alias) {
        super(alias);
        setSpki(data);
    }
}
