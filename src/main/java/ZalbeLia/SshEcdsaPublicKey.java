package ZalbeLia;

/**
 * An SSH ecdsa-sha2 public key after its name: the curve name, then the point.
 */
class SshEcdsaPublicKey extends StoredKey {
    SshEcdsaPublicKey(IntegerCodec codec, String alias) {
        super(alias);
        // The normalized name serves for both the parameters and the point.
        String curve = EcCurves.standardName(codec.readString());
        setEc(EcCurves.parameters(curve), EcCurves.decodePoint(codec.readBytes(), curve), null);
    }
}
