package ZalbeLia;

import java.util.ArrayList;

/**
 * A list of metadata objects that can be narrowed by a named field (SchemaName, TableName ...).
 */
public abstract class MetadataList<T> extends ArrayList<T>
{
    private static final long serialVersionUID = 1;

    /** The operator of a LIKE pattern. */
    public static final int LIKE = 5;

    /** The item's value of the field, or null. */
    protected abstract String field(T item, String name);

    /**
     * Keeps the items whose field matches: a LIKE pattern for LIKE, else the value ignoring case.
     */
    public void filter(int operator, String pattern, String field)
    {
        // Converted once, outside the loop, and used only for LIKE.
        String regex = TextUtil.likeToRegex(pattern);
        removeIf(item -> {
            String value = field(item, field);
            // Items with no value for the field are always removed.
            return value == null || !(operator == LIKE ? PatternMatcher.matches(value, regex)
                    : value.equalsIgnoreCase(pattern));
        });
    }
}
