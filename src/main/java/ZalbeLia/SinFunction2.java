/*
 * Computes SIN as a DOUBLE: a null operand yields null, otherwise Math.sin of it converted to
 * double, with 0.0 as fallback.
 */
package ZalbeLia;

import java.sql.Types;

public class SinFunction2 extends SqlFunction
{
    public SinFunction2() { super("SIN", Types.DOUBLE, 1, 1); }

    @Override
    public Object evaluate(Object[] operands) throws Exception
    {
        checkArguments(operands);
        if (isNull(operands[0]))
            return null;
        return Math.sin(converter.toDouble(operands[0], 0.0));
    }
}
