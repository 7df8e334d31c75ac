package ZalbeLia;

/**
 * The values of an RSA key, as unsigned big-endian bytes.
 */
class RsaKeyParams {
    byte[] modulus;
    byte[] publicExponent;
    byte[] privateExponent;
    byte[] p;
    byte[] q;
    /**
     * Fields may be left null; RsaPrivateKeyEntry takes a key without privateExponent as public
     * only.
     */
    byte[] inverseQ;
}
