package ZalbeLia;

/**
 * The base of the block ciphers that work through static methods on caller-held keys, such as
 * TeaCipher.
 */
abstract class BlockCipherBase {
}
