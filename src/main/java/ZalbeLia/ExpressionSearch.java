package ZalbeLia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the values a WHERE compares a column with, where every row must meet the comparison:
 * through AND, not OR.
 */
public class ExpressionSearch
{
    /** The values of "column = value" and "column IN (values)"; null when there is none. */
    public static Operand[] findValues(Expression where, String column)
    {
        List<Operand> values = new ArrayList<Operand>();
        collect(where, column, false, values);
        // Every ANDed match is returned, left side before right, with each IN item listed
        // separately.
        return values.isEmpty() ? null : values.toArray(new Operand[0]);
    }

    /** The value of the first "column = value" (or, when allowed, "column LIKE pattern"), or null. */
    public static Operand findValue(Expression where, String column, boolean allowLike)
    {
        List<Operand> values = new ArrayList<Operand>();
        collect(where, column, allowLike, values);
        // findValue also collects IN items, so the first value can be the first item of an IN
        // list.
        return values.isEmpty() ? null : values.get(0);
    }

    private static void collect(Expression node, String column, boolean allowLike, List<Operand> values)
    {
        // A null column matches nothing, so both finders return null.
        if (column == null)
            return;
        // Only AND is entered. Under OR a comparison need not hold for every row, so it gives no
        // values.
        if (node instanceof CompoundPredicate && ((CompoundPredicate) node).getOp() == LogicOp.And)
        {
            collect(((CompoundPredicate) node).getLeft(), column, allowLike, values);
            collect(((CompoundPredicate) node).getRight(), column, allowLike, values);
        }
        else if (node instanceof WrapperNode)
            collect(((WrapperNode) node).getExpression(), column, allowLike, values);
        else if (node instanceof Comparison && column.equalsIgnoreCase(((Comparison) node).getLeftName()))
        {
            Comparison comparison = (Comparison) node;
            String operator = comparison.getOperator();
            // LIKE counts only when allowLike is set, and findValues never sets it.
            if (operator.equals("=") || (allowLike && operator.equalsIgnoreCase("LIKE")))
                values.add(comparison.getRight());
            else if (operator.equalsIgnoreCase("IN") && comparison.getRight() instanceof ArrayValue)
                values.addAll(Arrays.asList(((ArrayValue) comparison.getRight()).getItems()));
        }
    }

    /** The parameter of that name, ignoring case, or null. */
    public static Parameter findParameter(Parameters parameters, String name)
    {
        // A null list finds nothing.
        for (int i = 0; parameters != null && i < parameters.size(); i++)
            if (name.equalsIgnoreCase(parameters.get(i).getName()))
                return parameters.get(i);
        return null;
    }
}
