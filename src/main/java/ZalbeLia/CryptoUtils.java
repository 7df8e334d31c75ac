package ZalbeLia;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Random;

/**
 * Number and key-size helpers of the public-key algorithms.
 */
class CryptoUtils {

  /**
   * The unsigned big-endian bytes of a non-negative value, without a sign byte.
   */
  static byte[] toByteArray(BigInteger value) {
    byte[] bytes = value.toByteArray();
    return (bytes.length > 1 && bytes[0] == 0) ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
  }

  /**
   * A prime p with p = rem (mod mod) in [min, max], searched upward from a random start over the
   * odd candidates of that class; null if there is none above the start.
   */
  static BigInteger findPrime(BigInteger min, BigInteger max, BigInteger rem, BigInteger mod,
    Random random) throws ValidationException {
    BigInteger step = mod.shiftLeft(1);
    BigInteger residue = rem.testBit(0) ? rem : rem.add(mod);
    BigInteger start = new BigInteger(max.bitLength(), random).mod(max.subtract(min).add(BigInteger.ONE))
        .add(min);
    start = start.subtract(start.subtract(residue).mod(step));
    if (start.compareTo(min) < 0) {
      start = start.add(step);
    }
    PrimeStepIterator candidates = new PrimeStepIterator(start, max, step);
    for (BigInteger candidate = candidates.next(); candidate != null; candidate = candidates.next()) {
      if (candidate.isProbablePrime(100)) {
        return candidate;
      }
    }
    return null;
  }

  static boolean isLegalKeySize(KeySizeRange[] ranges, int size) {
    for (KeySizeRange range : ranges) {
      int offset = size - range.getMin();
      if (size <= range.getMax() && offset >= 0
          && (range.getStep() == 0 ? offset == 0 : offset % range.getStep() == 0)) {
        return true;
      }
    }
    return false;
  }

  static void rejectKeySize(KeySizeRange[] ranges) throws ValidationException {
    StringBuilder legal = new StringBuilder();
    for (KeySizeRange range : ranges) {
      legal.append(legal.length() > 0 ? ", " : "").append(range.getMin()).append(" to ")
          .append(range.getMax()).append(" bits in steps of ").append(range.getStep());
    }
    throw new ValidationException("Key size is not valid for this algorithm; legal sizes: " + legal
        + ".");
  }
}
