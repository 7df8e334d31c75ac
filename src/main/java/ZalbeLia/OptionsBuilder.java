package ZalbeLia;

import java.util.Hashtable;
import java.util.Map;

/**
 * A column's named options: the base options (may be null) with the given ones over them.
 */
class OptionsBuilder
{
    static Hashtable<Object, Object> build(Map<?, ?> base, Map<?, ?> options)
    {
        Hashtable<Object, Object> result = new Hashtable<Object, Object>();
        if (base != null)
            result.putAll(base);
        // Given options override base entries with the same key. options must not be null, and
        // Hashtable throws on null keys or values.
        result.putAll(options);
        return result;
    }
}
