package ZalbeLia;

/**
 * An SSH ssh-rsa public key after its name: e, then n.
 */
class SshRsaPublicKey extends StoredKey {
    SshRsaPublicKey(IntegerCodec codec, String alias) {
        super(alias);
        // e is read into a local first because setRsa takes n before e.
        java.math.BigInteger e = big(codec);
        setRsa(big(codec), e, null, null, null);
    }
}
