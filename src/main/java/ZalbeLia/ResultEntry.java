package ZalbeLia;

import java.util.Objects;

/**
 * One value of a result column; entries are equal when their values are.
 */
public class ResultEntry extends ResultItem
{
    private final Object value;

    public ResultEntry(Object value, int typeCode)
    {
        super(new ParamSet());
        this.value = value;
    }

    @Override
    public Object getValue()
    {
        return value;
    }

    @Override
    public boolean equals(Object other)
    {
        // Only the value counts, so ResultMap's set keeps one entry per distinct value, null
        // included.
        return other instanceof ResultEntry && Objects.equals(value, ((ResultEntry) other).value);
    }

    @Override
    public int hashCode()
    {
        // Must agree with equals: the hash of the value alone, 0 for null.
        return Objects.hashCode(value);
    }
}
