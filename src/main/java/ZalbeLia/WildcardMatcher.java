package ZalbeLia;

/**
 * A string holder: wildcard matching is StringHelper.matches.
 */
public class WildcardMatcher extends StringHelper
{
}
