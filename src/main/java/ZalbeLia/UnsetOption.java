package ZalbeLia;

/**
 * The value of an option that is declared and deliberately left without a value.
 */
public final class UnsetOption
{
}
