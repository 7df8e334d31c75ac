package ZalbeLia;

/**
 * The engine a result set runs under.
 */
public interface Engine
{
}
