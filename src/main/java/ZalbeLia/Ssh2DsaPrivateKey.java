package ZalbeLia;

import java.math.BigInteger;

/**
 * A DSA key of an ssh.com key file: its length, a zero, then p, g, q, y and x.
 */
class Ssh2DsaPrivateKey extends StoredKey {
    Ssh2DsaPrivateKey(byte[] data, String alias) {
        super(alias);
        IntegerCodec codec = new IntegerCodec(data);
        // Skips the length.
        codec.readInt();
        // Skips the zero.
        codec.readInt();
        BigInteger p = bits(codec);
        BigInteger g = bits(codec);
        BigInteger q = bits(codec);
        // setDsa takes p, q, g while the file holds p, g, q; the last two reads are y, then x.
        setDsa(p, q, g, bits(codec), bits(codec));
    }
}
