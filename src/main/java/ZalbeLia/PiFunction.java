/*
 * SQL PI() function: any argument makes it throw the error built by FunctionErrors; otherwise it
 * returns Math.PI as text through Double.toString, "3.141592653589793". getDescription supplies
 * its descriptive markup.
 */
package ZalbeLia;

public class PiFunction extends AbstractFunction implements Function {
	@Override
	public String getDescription() {
		return "<rsb:info title='PI ( )' desc='Returns the constant value of pi.'><ns prefix=SqlMath        name=http://www.formatters.example/formatters/string /><output desc='The constant value of pi.' xs:type='double'/></rsb:info>";
	}

	@Override
	public String evaluate(String[] args) throws ConfigException {
		if (args.length != 0) {
			throw FunctionErrors.create("PI", "No parameters are accepted.", new Object[0]);
		}

		return Double.toString(Math.PI);
	}
}
