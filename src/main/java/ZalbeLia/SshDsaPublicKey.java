package ZalbeLia;

/**
 * An SSH ssh-dss public key after its name: p, q, g, y.
 */
class SshDsaPublicKey extends StoredKey {
    SshDsaPublicKey(IntegerCodec codec, String alias) {
        super(alias);
        // Arguments evaluate left to right, reading p, q, g, y; there is no private value.
        setDsa(big(codec), big(codec), big(codec), big(codec), null);
    }
}
