/*
 * Checks range overlap: two ranges overlap when each starts no later than the other ends, so
 * ranges whose ends touch count. A null bound leaves that side open, and a null range is treated
 * as overlapping.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OverlapDetectorTest {
    @Test
    void overlapsOnlyWhenEachRangeStartsBeforeTheOtherEnds() {
        OverlapDetector detector = new OverlapDetector();
        assertFalse(detector.isOverlapping(new Range(1, 2), new Range(5, 6)));
        assertFalse(detector.isOverlapping(new Range(5, 6), new Range(1, 2)));
        // Ranges that meet at 5 count as overlapping.
        assertTrue(detector.isOverlapping(new Range(1, 5), new Range(5, 8)));
        // A null start or end leaves that side unbounded, so these two ranges overlap.
        assertTrue(detector.isOverlapping(new Range(null, 1), new Range(0, null)));
        assertTrue(detector.isOverlapping(null, new Range(5, 6)));
    }
}
