package ZalbeLia;

/**
 * An EC public key given as an X.509 SubjectPublicKeyInfo.
 */
class EcPublicKeyData extends StoredKey {
    EcPublicKeyData(byte[] data, String alias) {
        super(alias);
        // The bytes go to setSpki as an X.509 SubjectPublicKeyInfo.
        setSpki(data);
    }
}
