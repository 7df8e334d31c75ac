package ZalbeLia;

/**
 * A column of the statement's row source; "*" selects them all.
 */
public class ColumnSelector extends ColumnRef {

    public ColumnSelector(String columnName) {
        super(columnName, null);
    }

    public String getColumnName() {
        return name;
    }
}
