/*
 * Reports two ranges as overlapping when FunctionUtils.compareBounds holds for each range's start
 * against the other range's end. A null on either side counts as overlapping.
 */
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
  public boolean isOverlapping(final Range range1,
      final Range range2) {
    if ((range1 == null) || (range2 == null)) {
      return true;
    }

    final boolean firstStartsBeforeSecondEnds = (FunctionUtils.compareBounds(range1.getStart(), range2.getEnd()));

    final boolean secondStartsBeforeFirstEnds = (FunctionUtils.compareBounds(range2.getStart(), range1.getEnd()));

    return (firstStartsBeforeSecondEnds && secondStartsBeforeFirstEnds);
  }
}
