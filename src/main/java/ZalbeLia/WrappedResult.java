package ZalbeLia;

/**
 * A positional row as an item of named values.
 */
public class WrappedResult extends ResultItem
{
    public WrappedResult(RowRecord record, boolean owned) throws ConfigException
    {
        // The row's columns are set before its values, which are matched to them by position.
        super(new ParamSet());
        setColumns(record.getRow().getColumns());
        setRow(record.getRow().getValues());
    }
}
