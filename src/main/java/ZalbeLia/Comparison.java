package ZalbeLia;

/**
 * left op right, with op one of = <> != < <= > >= LIKE IN. IN has an ArrayValue on the right.
 */
public class Comparison extends Filter {
    private final Expression left;
    private final String operator;
    private final String collation;
    private final Expression right;
    private final String escape;

    public Comparison(Expression left, String operator, String collation, Expression right, String escape) {
        this.left = left;
        this.operator = operator;
        this.collation = collation;
        this.right = right;
        this.escape = escape;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }

    public CompareOp getOp() {
        return CompareOp.fromSymbol(operator);
    }

    public String getOperator() {
        return operator;
    }

    public String getCollation() {
        return collation;
    }

    public String getEscape() {
        return escape;
    }

    public String getLeftName() {
        return nameOf(left);
    }

    public String getRightName() {
        return nameOf(right);
    }

    /** Constant when both sides are; a column or a parameter is not. */
    @Override
    public boolean isConstant() {
        // IN and unknown operators never count as constant. So evaluate() only sees the six
        // ordering operators and LIKE.
        return getOp() != null && getOp() != CompareOp.IN && left.isConstant() && right.isConstant();
    }

    /**
     * Two constants compare as numbers through the tree's arithmetic, or as text (ignoring case)
     * when one is text: true or false, NULL when a side is NULL.
     */
    @Override
    public ConstantValue evaluate() {
        // A comparison that is not constant evaluates to NULL.
        if (!isConstant())
            return ConstantValue.nullValue();
        ConstantValue x = left.getConstantValue();
        ConstantValue y = right.getConstantValue();
        // The subtraction also serves as the NULL check: a NULL side gives a NULL difference,
        // which is returned as it is.
        ConstantValue difference = BinaryExpression.compute(BinaryOperator.MINUS, x, y);
        if (difference.getType() == DataType.NULL)
            return difference;
        // Text compares ignoring case. Numbers compare by the sign of the difference, e.g. 3 and 5
        // give -2, so order is -1 and SMALLER is true.
        int order = x.getType() == DataType.STRING || y.getType() == DataType.STRING
                ? x.asString("").compareToIgnoreCase(y.asString(""))
                : (int) Math.signum(Double.parseDouble(difference.asString("0")));
        boolean result;
        switch (getOp()) {
        case SMALLER: result = order < 0; break;
        case SMALLER_EQUAL: result = order <= 0; break;
        case EQUAL: result = order == 0; break;
        case BIGGER_EQUAL: result = order >= 0; break;
        case BIGGER: result = order > 0; break;
        case NOT_EQUAL: result = order != 0; break;
        // Only LIKE reaches here, since isConstant() rules out IN and null operators.
        default: result = QueryUtils.matchLike(y.asString(""), x.asString(""));
        }
        return new ConstantValue(Boolean.valueOf(result), DataType.NUMBER, null);
    }

    private static String nameOf(Expression side) {
        // Only a column definition has a name; any other expression gives null.
        return side instanceof ColumnDefinition ? ((ColumnDefinition) side).getName() : null;
    }
}
