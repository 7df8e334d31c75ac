package ZalbeLia;

/**
 * A DSA key of a PuTTY key file: p, q, g and y, then x.
 */
class PuttyDsaKey extends StoredKey {
    PuttyDsaKey(IntegerCodec publicPart, IntegerCodec privatePart, String alias) {
        super(alias);
        // Each call to big reads the next integer, and arguments are evaluated left to right, so
        // the argument order is the file order.
        setDsa(big(publicPart), big(publicPart), big(publicPart), big(publicPart), big(privatePart));
    }
}
