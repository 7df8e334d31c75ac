/*
 * SQL SIN over a text argument. Exactly one argument is required, it must parse as a double in
 * radians, and the sine is returned in Java's string form, e.g. "0" gives "0.0".
 */
package ZalbeLia;

public class SinFunction extends SqlFunctionBase implements FunctionInfo 
{
	@Override
	public String getDescription() 
	{
		return "<rsb:info title='SIN ( float_expression )' desc='Returns the trigonometric sine of the angle in radians.'>" +
				"<ns prefix=SqlMath        name=http://www.vendor.example/formatters/string />" + 
				"<input name='float_expression' desc='The float expression specifying the angle in radians.' required='true' />" + 
				"<output desc='The trigonometric sine.' xs:type='double'/>" + "</rsb:info>";
	}
	
	@Override
	public String evaluate(String[] args) throws ConfigException
	{
		if(args.length != 1) throw SqlErrors.create("SIN", "You must set one parameter.", new Object[]{});
		// A one-element array that acts as an out parameter for the parsed value.
		double[] angle = new double[1];
		if(!NumberParser.tryParseDouble(args[0], angle))
			NumberParser.reportInvalid("SIN", args[0]);
		return (Math.sin(angle[0]) + "");
	}
}
