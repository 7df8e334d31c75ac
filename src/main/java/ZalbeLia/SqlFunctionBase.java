package ZalbeLia;

/**
 * AbstractFunction under the name its subclasses use.
 */
public abstract class SqlFunctionBase extends AbstractFunction
{
}
