package ZalbeLia;

/**
 * Base of the platform adapters.
 */
public abstract class PlatformBase
{
}
