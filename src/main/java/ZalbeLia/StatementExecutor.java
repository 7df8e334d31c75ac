package ZalbeLia;

/**
 * An operation that runs a statement through its Context, with a description of itself.
 */
public interface StatementExecutor extends Operation
{
    String getDescription();
}
