package ZalbeLia;

/**
 * A constant of the SQL text: a number, a quoted string or NULL.
 */
public class LiteralExpression extends SqlNode {
    private final ConstantValue value;

    /**
     * The value text is given as written, with its type.
     */
    public LiteralExpression(DataType type, String value) {
        this(new ConstantValue(type, value));
    }

    /**
     * Fixed at construction, so evaluate needs no row and isConstant is always true.
     */
    public LiteralExpression(ConstantValue value) {
        this.value = value;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public ConstantValue evaluate() {
        return value;
    }
}
