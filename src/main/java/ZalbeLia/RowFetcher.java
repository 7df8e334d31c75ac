package ZalbeLia;

import java.util.List;

/**
 * Picks a buffered row by its position.
 */
public class RowFetcher
{
    public ResultRow fetch(List<ResultRow> rows, int index)
    {
        // No range check here; an index out of range throws.
        return rows.get(index);
    }
}
