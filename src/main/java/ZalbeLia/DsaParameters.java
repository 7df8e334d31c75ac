package ZalbeLia;

/**
 * DSA parameters and keys as unsigned big-endian bytes: p, q, g, y and x.
 */
public class DsaParameters {
  /**
   * Unsigned, so a leading zero byte is not needed to keep a value positive.
   */
  public byte[] prime;
  public byte[] subgroupOrder;
  public byte[] generator;
  public byte[] publicValue;
  /**
   * Null when only the public key is given.
   */
  public byte[] privateValue;
}
