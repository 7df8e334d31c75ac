package ZalbeLia;

import java.util.EnumMap;
import java.util.Map;

/**
 * The values of the provider options; current holds those of this process.
 */
public class ProviderOptions
{
    /**
     * A single shared instance for the process. Its EnumMap is not synchronized, so concurrent
     * calls to set need outside locking.
     */
    public static ProviderOptions current = new ProviderOptions();

    private final Map<ProviderOption, Object> values = new EnumMap<ProviderOption, Object>(ProviderOption.class);

    public void set(ProviderOption option, Object value)
    {
        // Setting null clears the option rather than storing null.
        if (value == null)
            values.remove(option);
        else
            values.put(option, value);
    }

    public Object getRaw(ProviderOption option)
    {
        return values.get(option);
    }

    /** The value, or dflt when the option has none. */
    public Object getValue(ProviderOption option, Object dflt)
    {
        Object value = getRaw(option);
        // An UnsetOption marker counts as no value, the same as null.
        return value == null || value instanceof UnsetOption ? dflt : value;
    }

    public boolean getBoolean(ProviderOption option, boolean dflt)
    {
        Object value = getValue(option, null);
        // The value is read as text, so any stored type is accepted.
        return value == null ? dflt : FunctionUtils.parseBoolean(value.toString(), dflt);
    }

    /** A list option's values; a text option is one value. */
    public String[] getValues(ProviderOption option)
    {
        Object value = getValue(option, null);
        // "a" gives {"a"}. An unset option gives null, not an empty array.
        return value == null ? null : value instanceof String[] ? (String[]) value : new String[] { value.toString() };
    }
}
