package ZalbeLia;

import java.util.function.Consumer;

/**
 * A parsed SQL statement.
 */
public abstract class Statement implements Cloneable {

    public abstract ColumnFilter<NamedExpr> getColumns();

    /**
     * The statement's table: its name for a SELECT, its QualifiedName for an INSERT.
     */
    public abstract Object getTable();

    /**
     * Hands every expression node of the statement to the visitor, parents before children.
     */
    public abstract void accept(Consumer<SqlNode> visitor);

    /**
     * A shallow copy: the nodes are shared.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since Statement implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null node is skipped, since instanceof is false for null.
     */
    protected static void visit(Expression node, Consumer<SqlNode> visitor) {
        // Expressions that are not SqlNodes are not handed over, but their children still are.
        if (node instanceof SqlNode)
            visitor.accept((SqlNode) node);
        // AliasedColumn is tested first, so a node that is also one of the later types has only
        // its arguments walked.
        if (node instanceof AliasedColumn) {
            for (Expression argument : ((AliasedColumn) node).getArguments())
                visit(argument, visitor);
        } else if (node instanceof WrapperNode) {
            visit(((WrapperNode) node).getExpression(), visitor);
        } else if (node instanceof BinaryExpression) {
            visit(((BinaryExpression) node).getLeft(), visitor);
            visit(((BinaryExpression) node).getRight(), visitor);
        } else if (node instanceof Comparison) {
            visit(((Comparison) node).getLeft(), visitor);
            visit(((Comparison) node).getRight(), visitor);
        } else if (node instanceof CompoundPredicate) {
            visit(((CompoundPredicate) node).getLeft(), visitor);
            visit(((CompoundPredicate) node).getRight(), visitor);
        } else if (node instanceof ArrayValue) {
            for (Expression item : ((ArrayValue) node).getItems())
                visit(item, visitor);
        }
    }
}
