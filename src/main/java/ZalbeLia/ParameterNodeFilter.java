package ZalbeLia;

import java.util.function.Predicate;

/**
 * True for a parameter node (? or @name).
 */
class ParameterNodeFilter implements Predicate<SqlNode>
{
    @Override
    public boolean test(SqlNode node)
    {
        // An instanceof test, so subclasses of ParameterExpression pass too.
        return node instanceof ParameterExpression;
    }
}
