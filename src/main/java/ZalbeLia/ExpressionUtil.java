/*
 * An operand counts as a parameter only when it is a ParameterExpression.
 */
package ZalbeLia;

public class ExpressionUtil
{
    public static boolean isParameter(Operand operand)
    {
        return operand instanceof ParameterExpression;
    }
}
