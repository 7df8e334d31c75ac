package ZalbeLia;

/**
 * Where a range constraint comes from, weakest first: a condition of the query, or a value
 * propagated from merging two conditions.
 */
public enum ConstraintOrigin {
    /**
     * Declaration order is the strength order, weakest first; a new origin goes in at its
     * strength.
     */
    Condition, ValuePropagation
}
