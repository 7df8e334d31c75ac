package ZalbeLia;

/**
 * A string holder; it adds the split its callers use.
 */
public class StringSupport extends FunctionUtils
{
    /** The non-empty parts between separators. */
    public static String[] split(String text, String separator)
    {
        // Unlike StringHelper.split, which keeps empty parts, this drops them.
        return split(text, false, separator);
    }
}
