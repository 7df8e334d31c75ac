package ZalbeLia;

/**
 * A primary key column of a table, as a connection reports it.
 */
public interface PrimaryKeyInfo
{
}
