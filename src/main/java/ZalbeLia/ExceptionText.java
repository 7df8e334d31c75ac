package ZalbeLia;

/**
 * A string holder: the text of an error is FunctionUtils.describe.
 */
public class ExceptionText extends FunctionUtils
{
}
