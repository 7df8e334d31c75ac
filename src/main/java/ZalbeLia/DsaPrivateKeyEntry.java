package ZalbeLia;

/**
 * A DSA key given by its values; without x, the public key alone.
 */
class DsaPrivateKeyEntry extends StoredKey {
    DsaPrivateKeyEntry(DsaParameters key, String alias) {
        super(alias);
        setDsa(big(key.prime), big(key.subgroupOrder), big(key.generator), big(key.publicValue),
            big(key.privateValue));
    }
}
