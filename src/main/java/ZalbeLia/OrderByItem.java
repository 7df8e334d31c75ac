package ZalbeLia;

/**
 * A column of ORDER BY. explicitOrder tells whether ASC or DESC was written; nullsFirst is NULLS
 * FIRST.
 */
public class OrderByItem {
    private final ColumnSelector column;
    private final SortOrder order;
    private final boolean explicitOrder;
    private final boolean nullsFirst;

    public OrderByItem(ColumnSelector column, SortOrder order, boolean explicitOrder, boolean nullsFirst) {
        this.column = column;
        // order is stored as given even when explicitOrder is false, that is, when neither ASC nor
        // DESC was written.
        this.order = order;
        this.explicitOrder = explicitOrder;
        this.nullsFirst = nullsFirst;
    }

    public ColumnSelector getColumn() {
        return column;
    }

    public SortOrder getOrder() {
        return order;
    }
}
