package ZalbeLia;

/**
 * A node of a parsed SQL expression.
 */
public abstract class Expression implements Cloneable, Operand {

    public abstract boolean isConstant();

    public abstract ConstantValue getConstantValue();

    public ConstantValue getValue() {
        return getConstantValue();
    }

    /**
     * The node a value is read from; a plain node is its own.
     */
    public Expression resolve() {
        return this;
    }

    /**
     * The constant's text, or dflt when the node is not a constant (a column, a parameter).
     */
    public String evaluate(String dflt) {
        // A constant gives asString(dflt). Anything that is not a constant always gives dflt.
        return isConstant() ? getConstantValue().asString(dflt) : dflt;
    }

    /**
     * A shallow copy: child nodes and argument lists are shared.
     */
    @Override
    public Object clone() {
        try {
            Expression copy = (Expression) super.clone();
            // copyFrom runs on the copy with the source, so a subclass can replace fields that
            // must not be shared.
            copy.copyFrom(this);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since Expression implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    protected void copyFrom(Expression expression) {
    }
}
