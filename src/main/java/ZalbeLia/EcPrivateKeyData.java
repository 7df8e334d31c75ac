package ZalbeLia;

/**
 * An EC private key: a SEC 1 ECPrivateKey (with its curve) or a PKCS#8 PrivateKeyInfo.
 */
class EcPrivateKeyData extends StoredKey {
    EcPrivateKeyData(byte[] data, String alias) {
        super(alias);
        // When integers gives null the data is taken as PKCS#8; otherwise it is read as SEC 1.
        if (integers(data) == null) {
            setPkcs8(data);
        } else {
            Asn1Node key = new Asn1Node(data);
            key.decode();
            // Child 2 holds the curve OID, and the public point is left null.
            setEc(EcCurves.parameters(key.child(2).getOid()), null, big(key.getOctets()));
        }
    }
}
