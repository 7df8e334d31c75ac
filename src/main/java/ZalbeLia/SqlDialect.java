package ZalbeLia;

/**
 * The SQL dialect of a connection's back end.
 */
public abstract class SqlDialect {
}
