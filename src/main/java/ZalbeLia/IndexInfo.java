package ZalbeLia;

/**
 * An index of a table, as a connection reports it.
 */
public interface IndexInfo
{
}
