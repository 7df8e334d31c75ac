package ZalbeLia;

/**
 * A column of the statement's row source; "*" selects them all. A row source given with the column
 * is not kept: every statement here reads one source.
 */
public class ColumnSelector extends ColumnRef {

    /**
     * With no row source, the column belongs to the statement's one source.
     */
    public ColumnSelector(String columnName) {
        this(null, columnName, null);
    }

    public ColumnSelector(RowSource source, String columnName) {
        this(source, columnName, null);
    }

    /**
     * The source is dropped; only the column name and alias reach ColumnRef.
     */
    public ColumnSelector(RowSource source, String columnName, String alias) {
        super(columnName, alias);
    }

    public String getColumnName() {
        return name;
    }
}
