package ZalbeLia;

/**
 * ValueConverter under the name its callers use.
 */
public class StringConverter extends ValueConverter
{
}
