package ZalbeLia;

/**
 * Makes the empty rows of metadata results.
 */
public class RowFactory
{
    public static Result createRow()
    {
        // Returns a new empty row on each call, for the caller to fill with set.
        return new ResultItem(new ParamSet());
    }
}
