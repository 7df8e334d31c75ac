package ZalbeLia;

/**
 * A string holder; its members are the ones of FunctionUtils.
 */
public class StringSupport extends FunctionUtils
{
}
