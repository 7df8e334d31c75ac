package ZalbeLia;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The distinct values of a result column, in the order first read.
 */
public class ResultMap extends ResultItem
{
    /**
     * LinkedHashSet drops duplicates by ResultEntry.equals and keeps the order in which values
     * were first read.
     */
    private final Set<Result> entries = new LinkedHashSet<Result>();

    public ResultMap(int typeCode)
    {
        super(new ParamSet());
    }

    public void add(ResultEntry entry)
    {
        entries.add(entry);
    }

    public int size()
    {
        return entries.size();
    }

    public Set<Result> keySet()
    {
        // Returns the live set rather than a copy, so changes show through.
        return entries;
    }
}
