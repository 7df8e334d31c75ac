package ZalbeLia;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Gathers the statement nodes that pass the filter, in the order a statement visits them.
 */
class NodeCollector implements Consumer<SqlNode>
{
    private final ColumnFilter<SqlNode> found;
    private final Predicate<SqlNode> filter;

    NodeCollector(ColumnFilter<SqlNode> found, Predicate<SqlNode> filter)
    {
        this.found = found;
        this.filter = filter;
    }

    @Override
    public void accept(SqlNode node)
    {
        // Each passing node is added to the collection given at construction. Other nodes are
        // skipped.
        if (filter.test(node))
            found.add(node);
    }
}
