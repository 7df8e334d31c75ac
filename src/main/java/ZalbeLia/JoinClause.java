package ZalbeLia;

/**
 * A join of a SELECT: its type (INNER, LEFT OUTER ...), the joined statement, the ON condition and
 * the alias.
 */
public class JoinClause {
    private final String type;
    private final SelectStatement select;
    private final Filter condition;
    private final String alias;
    /**
     * All fields are final, so a clause cannot change once built.
     */
    private final boolean natural;

    /**
     * Stored as given; no argument is checked.
     */
    public JoinClause(String type, SelectStatement select, Filter condition, String alias, boolean natural) {
        this.type = type;
        this.select = select;
        this.condition = condition;
        this.alias = alias;
        this.natural = natural;
    }

    public String getType() {
        return type;
    }

    public SelectStatement getSelect() {
        return select;
    }

    public Filter getCondition() {
        return condition;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isNatural() {
        return natural;
    }
}
