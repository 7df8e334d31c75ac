package ZalbeLia;

/**
 * A reference to the result of an aggregate function.
 */
public abstract class AggregateReference extends NamedExpr {
}
