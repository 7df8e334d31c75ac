package ZalbeLia;

import java.math.BigInteger;

/**
 * An RSA key of an ssh.com key file: its length, then e, d, n, the CRT coefficient, p and q.
 */
class Ssh2RsaPrivateKey extends StoredKey {
    Ssh2RsaPrivateKey(byte[] data, String alias) {
        super(alias);
        IntegerCodec codec = new IntegerCodec(data);
        codec.readInt();
        BigInteger e = bits(codec);
        BigInteger d = bits(codec);
        BigInteger n = bits(codec);
        // The CRT coefficient is read and dropped to reach p and q.
        bits(codec);
        // Arguments evaluate left to right, so p is read before q.
        setRsa(n, e, d, bits(codec), bits(codec));
    }
}
