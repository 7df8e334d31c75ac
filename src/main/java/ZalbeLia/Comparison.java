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

    private static String nameOf(Expression side) {
        return side instanceof ColumnDefinition ? ((ColumnDefinition) side).getName() : null;
    }
}
