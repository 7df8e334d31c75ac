package ZalbeLia;

/**
 * BaseFunction under the name its subclasses use.
 */
public abstract class DateFormatterBase extends BaseFunction
{
}
