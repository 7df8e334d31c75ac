package ZalbeLia;

/**
 * The comparison operators, in the order of the range rules.
 */
public enum CompareOp {
    SMALLER("<"), SMALLER_EQUAL("<="), EQUAL("="), BIGGER_EQUAL(">="), BIGGER(">"), NOT_EQUAL("<>"), LIKE("LIKE"), IN("IN");

    private final String symbol;

    CompareOp(String symbol) {
        this.symbol = symbol;
    }

    /**
     * The operator of a symbol as written; "!=" is NOT_EQUAL.
     */
    public static CompareOp fromSymbol(String symbol) {
        // "!=" is checked first because no constant has it as its symbol.
        if ("!=".equals(symbol))
            return NOT_EQUAL;
        for (CompareOp op : values()) {
            // Case is ignored, so "like" and "in" match. An unknown symbol gives null.
            if (op.symbol.equalsIgnoreCase(symbol))
                return op;
        }
        return null;
    }
}
