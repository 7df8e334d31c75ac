package ZalbeLia;

/**
 * Where a SELECT reads its rows: a table, a join, a derived table, or no table at all (a single
 * row of constants).
 */
public class RowSource implements Cloneable {
    private final QualifiedName table;
    private final JoinClause join;
    private final TableMetadata derived;

    public RowSource(QualifiedName table, JoinClause join, TableMetadata derived) {
        this.table = table;
        this.join = join;
        this.derived = derived;
    }

    public boolean isJoin() {
        return join != null;
    }

    public boolean isOuterJoin() {
        // Matched on the upper-cased type, so "left join" and "FULL OUTER" both count; a null type
        // is not outer.
        return join != null && join.getType() != null && join.getType().toUpperCase().matches(".*(OUTER|LEFT|RIGHT|FULL).*");
    }

    public boolean isNullRow() {
        // Neither a table nor a derived table: the single row of constants, even when a join is
        // set.
        return table == null && derived == null;
    }

    public boolean isDerived() {
        return derived != null;
    }

    @Override
    public Object clone() {
        // A shallow copy that shares the same name, join and derived table.
        return new RowSource(table, join, derived);
    }
}
