package ZalbeLia;

/**
 * A reference to a column by name.
 */
public class ColumnRef extends NamedExpr {

    /**
     * The alias may be null, meaning the column has none, as ColumnSelector passes.
     */
    public ColumnRef(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }
}
