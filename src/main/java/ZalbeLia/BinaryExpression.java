/*
 * Represents a binary arithmetic or concatenation node of the SQL tree, and folds it to a constant
 * when both operands are constant. evaluate checks isConstant, evaluates both children and hands
 * the results to the static compute. compute returns the null value if either side is null. It
 * joins text for CONCAT, or for PLUS on two strings; otherwise it parses both sides as doubles and
 * applies the operator.
 */
package ZalbeLia;

public final class BinaryExpression extends SqlNode {
    private final BinaryOperator operator;
    private final SqlNode left;
    private final SqlNode right;

    public BinaryExpression(BinaryOperator operator,
                            SqlNode left, SqlNode right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    public BinaryOperator getOperator() {
        return operator;
    }

    /**
     * Any operator outside the six listed yields null.
     */
    public String getSymbol() {
        if (BinaryOperator.PLUS == operator)
            return "+";
        if (BinaryOperator.MINUS == operator)
            return "-";
        if (BinaryOperator.MULTIPLY == operator)
            return "*";
        if (BinaryOperator.DIVIDE == operator)
            return "/";
        if (BinaryOperator.MODULUS == operator)
            return "%";
        if (BinaryOperator.CONCAT == operator)
            return "||";
        return null;
    }

    @Override
    public boolean isConstant() {
        // A missing operand makes the node non-constant, so evaluate returns the null value
        // instead of calling compute.
        if (left == null || right == null)
            return false;
        return left.isConstant() && right.isConstant();
    }

    public static ConstantValue compute(
            BinaryOperator operator, ConstantValue x, ConstantValue y) {

        if (x == null || DataType.NULL == x.getType())
            return ConstantValue.nullValue();
        if (y == null || DataType.NULL == y.getType())
            return ConstantValue.nullValue();

        // Both operands are read as text first, and the numeric path parses this same text, so a
        // number and its string form give the same result.
        String val1 = x.asString(null);
        String val2 = y.asString(null);

        if (BinaryOperator.CONCAT == operator)
            return new ConstantValue(
                    DataType.STRING, val1 + val2);

        // PLUS concatenates only when both types are STRING: 'a' + 'b' gives 'ab', but 'a' + 1
        // falls through to the numeric path.
        if (BinaryOperator.PLUS == operator &&
                x.getType() == DataType.STRING &&
                y.getType() == DataType.STRING) {

            return new ConstantValue(
                    DataType.STRING, val1 + val2);
        }

        // If a parse throws, the operand keeps 0.0, so the evaluation still produces a number
        // instead of failing.
        double nx = 0.0;
        try {
            nx = StringUtils.parseDouble(val1, 0.0);
        } catch (Exception ignored) {
        }
        double ny = 0.0;
        try {
            ny = StringUtils.parseDouble(val2, 0.0);
        } catch (Exception ignored) {
        }
        double result = 0.0;
        // An operator without a branch leaves result at 0.0. Division follows double rules, so 5 /
        // 0 gives Infinity and 5 % 0 gives NaN.
        if (BinaryOperator.PLUS == operator)
            result = nx + ny;
        else if (BinaryOperator.MINUS == operator)
            result = nx - ny;
        else if (BinaryOperator.MODULUS == operator)
            result = nx % ny;
        else if (BinaryOperator.MULTIPLY == operator)
            result = nx * ny;
        else if (BinaryOperator.DIVIDE == operator)
            result = nx / ny;
        // Every numeric result is typed as java.sql.Types.DOUBLE, so 2 + 3 yields 5.0 rather than
        // an integer.
        return new ConstantValue(
                java.sql.Types.DOUBLE, Double.valueOf(result), null);
    }

    @Override
    public ConstantValue evaluate() {
        if (!isConstant())
            return ConstantValue.nullValue();
        return compute(operator, left.evaluate(), right.evaluate());
    }

    public SqlNode getLeft()
    {
        return left;
    }

    public SqlNode getRight()
    {
        return right;
    }

    @Override
    public Object clone() {
        // The copy gets the same operand nodes; the children are passed as they are, not cloned.
        return new BinaryExpression(
                operator, left, right);
    }

    @Override
    protected void setChild(SqlNode child) {
    }
}
