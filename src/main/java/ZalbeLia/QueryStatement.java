package ZalbeLia;

/**
 * A statement a provider runs.
 */
public interface QueryStatement
{
}
