package ZalbeLia;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SHA-256 digest of the bytes a TransformPipeline emits while it captures them.
 */
class DigestAccumulator {
  private final MessageDigest digest;

  DigestAccumulator() {
    try {
      digest = MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException e) {
      // Every Java platform must provide SHA-256, so this is not expected to happen.
      throw new IllegalStateException(e);
    }
  }

  void update(byte[] data) {
    digest.update(data);
  }

  byte[] digest() {
    // MessageDigest.digest also resets, so the next update starts a new digest.
    return digest.digest();
  }

  void reset() {
    digest.reset();
  }
}
