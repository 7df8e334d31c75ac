/*
 * Holds two operand expressions and a LogicOp, all fixed at construction, and offers no evaluation
 * of its own.
 */
package ZalbeLia;

/**
 * Two conditions joined by AND or OR.
 */
public class CompoundPredicate extends Filter {
    private final Expression left;
    private final LogicOp operator;
    private final Expression right;

    public CompoundPredicate(Expression left, LogicOp operator, Expression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }

    public LogicOp getOp() {
        return operator;
    }

    /**
     * Returns the same field as getOp, so the two names always agree.
     */
    public LogicOp getOperator() {
        return operator;
    }
}
