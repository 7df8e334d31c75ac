package ZalbeLia;

/**
 * A range of legal sizes in bits, from min to max in steps of step; a step of 0 means the single
 * size min.
 */
public class KeySizeRange {
  private final int min;
  private final int max;
  private final int step;

  /**
   * Values are kept as given. For example (128, 256, 64) allows 128, 192 and 256 bits.
   */
  public KeySizeRange(int min, int max, int step) {
    this.min = min;
    this.max = max;
    this.step = step;
  }

  public int getMin() {
    return min;
  }

  public int getMax() {
    return max;
  }

  public int getStep() {
    return step;
  }
}
