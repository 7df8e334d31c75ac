package ZalbeLia;

/**
 * A DSA public key: the INTEGER y.
 */
class DsaPublicKey extends IntegerField {
}
