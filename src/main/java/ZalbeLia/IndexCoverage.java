package ZalbeLia;

/**
 * How far an index covers what a statement reads.
 */
public enum IndexCoverage {
    /**
     * None means the index covers nothing the statement reads, and Full means it covers all of it.
     */
    None, Partial, Full
}
