package ZalbeLia;

/**
 * A named digest under the name the certificate store uses.
 */
class HashFunction extends NamedDigest {
    HashFunction(String algorithm) throws HashException {
        // The algorithm passes through unchanged; NamedDigest always gets null as its second
        // argument.
        super(algorithm, null);
    }
}
