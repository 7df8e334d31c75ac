package ZalbeLia;

/**
 * The bound of a range constraint: a constant, or an expression (a function, a parameter) whose
 * value is known only when the query runs.
 */
public class ValueOperand implements Operand {
    private final Expression expression;
    private ConstantValue value;

    /**
     * A constant bound is kept as its value and any other bound as its expression, so at
     * construction only one of the two is set.
     */
    public ValueOperand(Expression bound) {
        this.expression = bound.isConstant() ? null : bound;
        this.value = bound.isConstant() ? bound.getConstantValue() : null;
    }

    public boolean hasValue() {
        return value != null || expression != null;
    }

    public Expression getExpression() {
        return expression;
    }

    public boolean isNull() {
        return value != null && value.getType() == DataType.NULL;
    }

    @Override
    public ConstantValue getValue() {
        return value;
    }

    public DataType getType() {
        return value == null ? null : value.getType();
    }

    /**
     * Unlike the expression, the value can change after construction.
     */
    void setValue(ConstantValue value) {
        this.value = value;
    }

    /**
     * Orders by value: numbers by number, other values by text; an unknown or NULL value first.
     */
    public int compareWith(Operand other) {
        ConstantValue otherValue = other.getValue();
        String text = value == null ? null : value.asString(null);
        String otherText = otherValue == null ? null : otherValue.asString(null);
        // An unknown value sorts before any known one; two unknown values compare equal.
        if (text == null || otherText == null)
            return text == null ? (otherText == null ? 0 : -1) : 1;
        // Two numbers compare numerically, so 9 comes before 10, where text order would put "10"
        // before "9".
        if (isNumber(value) && isNumber(otherValue))
            return Double.compare(Double.parseDouble(text), Double.parseDouble(otherText));
        return text.compareTo(otherText);
    }

    private static boolean isNumber(ConstantValue value) {
        return value.getType() == DataType.NUMBER || value.getType() == DataType.DOUBLE;
    }
}
