package ZalbeLia;

/**
 * The kind of a statement, told by its first keywords. UNPARSED is text kept as it is; COMMAND is
 * a statement of no known kind, passed through.
 */
public enum QueryKind {
    /**
     * The parser finds these by valueOf on upper-cased keywords, so each name must match its
     * keywords exactly.
     */
    SELECT, INSERT, UPDATE, DELETE, UPSERT, MERGE, TRUNCATE, REPLICATE, CACHE, CHECKCACHE, CREATE_TABLE, DROP_TABLE,
    ALTER_TABLE, CREATE_INDEX, DROP_INDEX, CREATE_VIEW, DROP_VIEW, SET, DECLARE, COMMIT, ROLLBACK, BEGIN_TRANSACTION,
    SP, UPDATEGRAM, COMMAND, UNPARSED
}
