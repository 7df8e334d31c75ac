package ZalbeLia;

/**
 * A closed range of comparable values; a null bound is unbounded.
 */
public class Range {
    /**
     * A null bound is open on that side; with both null, the range covers every value.
     */
    private final Comparable<?> start;
    private final Comparable<?> end;

    public Range(Comparable<?> start, Comparable<?> end) {
        this.start = start;
        this.end = end;
    }

    public Comparable<?> getStart() {
        return start;
    }

    public Comparable<?> getEnd() {
        return end;
    }
}
