package ZalbeLia;

/**
 * The statement an optimizer rule made.
 */
public class RuleResult {
    private final TableMetadata statement;

    /**
     * The statement is kept as given, without a copy.
     */
    public RuleResult(TableMetadata statement) {
        this.statement = statement;
    }

    public TableMetadata getStatement() {
        return statement;
    }
}
