package ZalbeLia;

/**
 * An RSA key given by its values; without the private exponent, the public key alone.
 */
class RsaPrivateKeyEntry extends StoredKey {
    RsaPrivateKeyEntry(RsaKeyParams key, String alias) {
        super(alias);
        // inverseQ is not passed, only the modulus, exponents and primes.
        setRsa(big(key.modulus), big(key.publicExponent), big(key.privateExponent), big(key.p), big(key.q));
    }
}
