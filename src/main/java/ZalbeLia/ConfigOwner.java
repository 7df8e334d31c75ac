package ZalbeLia;

/**
 * What holds a driver configuration.
 */
public interface ConfigOwner
{
}
