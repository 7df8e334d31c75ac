package ZalbeLia;

/**
 * The uncompressed encoding of an EC point: 04, then X and Y at the curve's byte length.
 */
class PointEncoder {

  /**
   * A curve byte length of 32 gives 1 + 2 * 32 = 65 bytes; fitToLength must return at least length
   * bytes or arraycopy throws.
   */
  static byte[] encode(byte[] x, byte[] y, int curveId) {
    int length = CurveTable.byteLengthOf(curveId);
    byte[] point = new byte[1 + 2 * length];
    point[0] = 4;
    System.arraycopy(EcKeyData.fitToLength(x, length), 0, point, 1, length);
    System.arraycopy(EcKeyData.fitToLength(y, length), 0, point, 1 + length, length);
    return point;
  }
}
