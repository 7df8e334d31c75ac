/*
 * SQL CEILING: a null argument returns null; any other argument is read as a double, rounded up,
 * and passed to converter.toValue, e.g. 2.1 becomes 3.0.
 */
package ZalbeLia;

import java.sql.Types;

public class CeilingFunction extends ScalarFunction
{
	public CeilingFunction()
	{
		super("CEILING", Types.INTEGER, 1, 0xff);
	}

	@Override
	public Object evaluate(Object[] args) throws Exception
	{
		checkArguments(args);

		if(isNull(args[0])) return null;

		double val = converter.toDouble(args[0], 0.0);
		return converter.toValue(Math.ceil(val), 0);
	}
}
