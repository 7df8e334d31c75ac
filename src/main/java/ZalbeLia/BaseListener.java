package ZalbeLia;

/**
 * The common supertype of the error listeners.
 */
public interface BaseListener
{
}
