package ZalbeLia;

/**
 * A record at an offset in a page; without a page it holds no place.
 */
public class PageRecord
{
    protected DataPage page;
    protected int offset;

    /**
     * Leaves page null and offset 0.
     */
    public PageRecord()
    {
    }

    public PageRecord(DataPage page, int offset)
    {
        this.page = page;
        this.offset = offset;
    }
}
