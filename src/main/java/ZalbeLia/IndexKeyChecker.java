package ZalbeLia;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells whether the columns a statement's function calls read are key columns of an index. The
 * table's columns and the options are not needed for that.
 */
public class IndexKeyChecker {
    private final TableMetadata statement;
    private boolean keysMatch;

    public IndexKeyChecker(TableMetadata statement, ColumnInfo[] metadata, PropertyBag options) {
        this.statement = statement;
    }

    /**
     * With allKeys, the calls must also read every key column of the index.
     */
    public void check(IndexMatch match, boolean allKeys) {
        Set<String> read = new HashSet<String>();
        for (NamedExpr item : statement.getSelectItems()) {
            if (item instanceof AliasedColumn) {
                for (Expression argument : ((AliasedColumn) item).getArguments()) {
                    // Only plain column arguments count. Names compare in lower case, so Col and
                    // col are one column.
                    if (argument instanceof ColumnSelector)
                        read.add(((ColumnSelector) argument).getColumnName().toLowerCase());
                }
            }
        }
        Set<String> keys = new HashSet<String>();
        for (String key : match.getKeyColumns())
            keys.add(key.toLowerCase());
        // With no columns read the result is false. With keys {a, b} and {a} read, it is true, but
        // false with allKeys.
        keysMatch = !read.isEmpty() && keys.containsAll(read) && (!allKeys || read.containsAll(keys));
    }

    public boolean keysMatch() {
        return keysMatch;
    }
}
