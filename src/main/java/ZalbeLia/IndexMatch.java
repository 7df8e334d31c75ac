package ZalbeLia;

/**
 * The index a provider found for a statement: how far it covers it, and its key columns.
 */
public class IndexMatch {
    private final IndexCoverage coverage;
    private final String[] keyColumns;

    public IndexMatch(IndexCoverage coverage, String[] keyColumns) {
        this.coverage = coverage;
        // The array is kept as given, not copied, so later changes to it show through.
        this.keyColumns = keyColumns;
    }

    public IndexCoverage getCoverage() {
        return coverage;
    }

    public String[] getKeyColumns() {
        return keyColumns;
    }
}
