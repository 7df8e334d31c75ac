package ZalbeLia;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A message digest of the JDK named by its algorithm ("MD5", "SHA256" ...), holding the value it
 * was given or last computed.
 */
public class NamedDigest {
  protected final MessageDigest digest;
  protected byte[] value;

  public NamedDigest(String algorithm, byte[] value) throws HashException {
    try {
      // An algorithm the JDK does not know becomes a HashException carrying the JDK's message.
      this.digest = MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      throw new HashException(e.getMessage());
    }
    // The array is kept, not copied, until digest replaces it; it may be null.
    this.value = value;
  }

  public void update(byte[] data, int offset, int length) {
    digest.update(data, offset, length);
  }

  /**
   * Completes the digest of the data given so far, keeps it as the value and starts anew.
   */
  public byte[] digest() {
    value = digest.digest();
    return value;
  }

  /**
   * Drops the data given so far; the kept value stays.
   */
  public void reset() {
    digest.reset();
  }
}
