package ZalbeLia;

/**
 * An RSA public key: the SEQUENCE of modulus and public exponent.
 */
class RsaPublicKey extends PairSection {
}
