package ZalbeLia;

/**
 * Gives an expression that has no name of its own (a literal, arithmetic) a name, as a select
 * item or an inserted value. The name is the alias; an empty name means no alias.
 */
public class WrapperNode extends NamedExpr {
    private final SqlNode expression;

    public WrapperNode(String name, SqlNode expression) {
        this.name = name;
        this.alias = name;
        this.expression = expression;
    }

    public SqlNode getExpression() {
        return expression;
    }

    /**
     * Constancy and value come from the wrapped expression, so a wrapped literal still counts as a
     * constant.
     */
    @Override
    public boolean isConstant() {
        return expression.isConstant();
    }

    @Override
    public ConstantValue evaluate() {
        return expression.evaluate();
    }
}
