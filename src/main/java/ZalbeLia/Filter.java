package ZalbeLia;

/**
 * A condition of a WHERE clause or a join.
 */
public abstract class Filter extends SqlNode {
}
