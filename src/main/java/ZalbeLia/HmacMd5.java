package ZalbeLia;

/**
 * Implemented class HMAC-MD5.
 */
public class HmacMd5 extends Hmac {
   
  /**
   * Creates the HMAC-MD5 without a key.
   *
   * @throws HashException if there is an error initializing this
   */
  public HmacMd5() throws HashException {
    // Forwards a null key to the other constructor.
    this(null);
  }

  /**
   * Creates the HMAC-MD5 with the specified key.
   *
   * @param key the key to use
   * @throws HashException if there is an error initializing this
   */
  public HmacMd5(byte[] key) throws HashException {
    // Hmac is given the digest name MD5.
    super("MD5", key);
  }
}
