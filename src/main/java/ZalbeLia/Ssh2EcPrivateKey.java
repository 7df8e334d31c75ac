package ZalbeLia;

/**
 * An EC key of an ssh.com key file: its length, the curve name, then the private value.
 */
class Ssh2EcPrivateKey extends StoredKey {
    Ssh2EcPrivateKey(byte[] data, String alias) {
        super(alias);
        IntegerCodec codec = new IntegerCodec(data);
        // Skips the length.
        codec.readInt();
        // No public point is read; null goes in its place.
        setEc(EcCurves.parameters(EcCurves.standardName(codec.readString())), null, bits(codec));
    }
}
