package ZalbeLia;

/**
 * A statement that reads rows from a table.
 */
public abstract class TableMetadata extends Statement {
}
