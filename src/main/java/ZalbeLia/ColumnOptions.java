package ZalbeLia;

/**
 * Which columns a column listing includes.
 */
public class ColumnOptions
{
    /**
     * Every flag starts false, so a new instance asks for none of these.
     */
    public boolean includeHidden;
    public boolean refresh;
    public boolean includeKeys;
    public boolean includeApiCallColumn;
}
