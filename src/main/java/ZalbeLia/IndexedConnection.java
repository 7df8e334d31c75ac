package ZalbeLia;

/**
 * A provider that keeps indexes and tells which one serves a statement.
 */
public interface IndexedConnection extends DriverConnection {
    /**
     * Returns the index that serves the statement, with its coverage and key columns.
     */
    IndexMatch findIndex(SequencedEntry statement) throws Exception;
}
