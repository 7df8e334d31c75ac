package ZalbeLia;

/**
 * An expression node that evaluates to a constant value when it is constant, else to SQL NULL.
 */
public abstract class SqlNode extends Expression {

    @Override
    public boolean isConstant() {
        // Never constant unless a subclass overrides this.
        return false;
    }

    public ConstantValue evaluate() {
        return ConstantValue.nullValue();
    }

    @Override
    public ConstantValue getConstantValue() {
        // Goes through evaluate, so overriding evaluate changes both.
        return evaluate();
    }

    protected void setChild(SqlNode child) {
    }
}
