package ZalbeLia;

import java.math.BigInteger;

/**
 * An RSA key of a PuTTY key file: e and n, then d, p and q.
 */
class PuttyRsaKey extends StoredKey {
    PuttyRsaKey(IntegerCodec publicPart, IntegerCodec privatePart, String alias) {
        super(alias);
        // e is read before n, in file order, although setRsa takes n first.
        BigInteger e = big(publicPart);
        BigInteger n = big(publicPart);
        setRsa(n, e, big(privatePart), big(privatePart), big(privatePart));
    }
}
