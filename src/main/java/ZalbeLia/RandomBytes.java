package ZalbeLia;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Random bytes and the ciphers built on them.
 */
class RandomBytes {
  /**
   * One SecureRandom, seeded once and shared by every caller.
   */
  private static final SecureRandom RANDOM = new SecureRandom();

  static byte[] generate(int length) {
    // A length of 0 gives an empty array; a negative length throws NegativeArraySizeException.
    byte[] bytes = new byte[length];
    RANDOM.nextBytes(bytes);
    return bytes;
  }

  /**
   * The SymmetricCipher of the given name, in any case: "aes" gives AES.
   */
  static SymmetricCipher create(String algorithm) throws CryptoException {
    // Locale.ROOT keeps the upper-casing the same under every default locale; a Turkish locale
    // would turn "i" into a dotted capital I.
    return SymmetricCipher.getInstance(algorithm.toUpperCase(Locale.ROOT));
  }

  static void setMode(SymmetricCipher cipher, int mode) {
    cipher.mode = mode;
  }

  static SymmetricCipher createCipher(String algorithm) throws CryptoException {
    return create(algorithm);
  }

  static void setPadding(SymmetricCipher cipher, int padding) {
    cipher.padding = padding;
  }

  /**
   * The digest of the given name ("sha512" ...).
   */
  static HashFunction createDigest(String algorithm) throws CryptoException {
    try {
      return new HashFunction(algorithm);
    } catch (HashException e) {
      // Only the message is carried over; the HashException cause is lost.
      throw new CryptoException(e.getMessage());
    }
  }

  /**
   * The digest of the data given so far; the hash starts anew.
   */
  static byte[] digest(HashFunction hash) {
    return hash.digest();
  }
}
