package ZalbeLia;

/**
 * A select item; it is a ColumnDefinition under the name the rewriters use.
 */
public abstract class NamedExpr extends ColumnDefinition {
}
