package ZalbeLia;

/**
 * A result that moves from one statement's result to the next.
 */
public interface ResultNavigator
{
}
