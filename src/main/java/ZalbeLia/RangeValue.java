package ZalbeLia;

/**
 * The value side of a range constraint, ordered by its operand's value.
 */
public class RangeValue implements Comparable<RangeValue> {
    private final ValueOperand operand;

    public RangeValue(ValueOperand operand) {
        this.operand = operand;
    }

    public ValueOperand getOperand() {
        return operand;
    }

    /**
     * Cuts a text value to its first limit characters, as a key column of that size stores it.
     */
    public void applyLimit(int limit) {
        ConstantValue value = operand.getValue();
        String text = value == null ? null : value.asString(null);
        // Only string constants are cut; a null value or a negative limit leaves the value as it
        // is. With limit 3, "abcdef" becomes "abc".
        if (value != null && value.getType() == DataType.STRING && limit >= 0 && text.length() > limit)
            operand.setValue(new ConstantValue(DataType.STRING, text.substring(0, limit)));
    }

    @Override
    public int compareTo(RangeValue other) {
        return operand.compareWith(other.operand);
    }
}
