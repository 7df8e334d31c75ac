package ZalbeLia;

/**
 * A string holder; its members are the ones of FunctionUtils.
 */
public class FucBase extends FunctionUtils
{
}
