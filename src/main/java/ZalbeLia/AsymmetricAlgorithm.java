package ZalbeLia;

/**
 * The base of the public-key algorithms: the legal key sizes and the key size, in bits.
 */
public abstract class AsymmetricAlgorithm {
  /**
   * Each range gives the smallest size, the largest size and the step, in bits.
   */
  protected KeySizeRange[] legalKeySizes;
  protected int keySize;
}
