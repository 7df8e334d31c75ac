/*
 * A single test of whether two Range values overlap, left to implementers.
 */
package ZalbeLia;

public interface RangeOverlapCheck {
    boolean isOverlapping(Range range1, Range range2);
}
