package ZalbeLia;

/**
 * The parts of an EC private key: curve id, private value and the public point's coordinates.
 */
class EcKeyData {
  int curveId;
  byte[] privateValue;
  byte[] pointX;
  byte[] pointY;

  /**
   * Pads with zeros or strips bytes on the left to the given length.
   */
  static byte[] fitToLength(byte[] value, int length) {
    byte[] fitted = new byte[length];
    int kept = Math.min(value.length, length);
    // Right-aligned: {1,2,3} fitted to length 5 gives {0,0,1,2,3}, and fitted to length 2 gives
    // {2,3}.
    System.arraycopy(value, value.length - kept, fitted, length - kept, kept);
    return fitted;
  }
}
