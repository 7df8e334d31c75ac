package ZalbeLia;

/**
 * A way to detect overlapping ranges.
 *
 */
final class OverlapDetector implements RangeOverlapCheck {
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isOverlapping(final Range rng1,
      final Range rng2) {
    if ((rng1 == null) || (rng2 == null)) {
      return true;
    }

    final boolean ret = (FunctionUtils.compareBounds(rng1.getStart(), rng2.getEnd()));

    final boolean ret2 = (FunctionUtils.compareBounds(rng2.getStart(), rng1.getEnd()));

    return (ret && ret2);
  }
}
