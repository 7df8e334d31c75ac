package ZalbeLia;

/**
 * An EC private key given as a PKCS#8 PrivateKeyInfo.
 */
class EcPkcs8PrivateKey extends StoredKey {
    /**
     * The bytes go to setPkcs8 as given, and nothing is parsed here.
     */
    EcPkcs8PrivateKey(byte[] data, String alias) {
        super(alias);
        setPkcs8(data);
    }
}
