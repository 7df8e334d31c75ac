package ZalbeLia;

/**
 * A row of the sync status table, its values by column name.
 */
public class StatusRecord extends ResultItem
{
    /**
     * Starts from a new ParamSet that the row's values are put into by column name.
     */
    public StatusRecord()
    {
        super(new ParamSet());
    }
}
