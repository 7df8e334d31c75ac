/*
 * Record handle over a data page. The value is a long stored 8 bytes past the record offset, or
 * held in a field when no page is attached. advance moves the offset by whole 12-byte records.
 */
package ZalbeLia;

class RecordCursor extends PageRecord
{
	private long cachedValue;
	private RecordCursor prev;
	private RecordCursor next;

	public RecordCursor(DataPage thePage, int theOffset)
	{
		super(thePage, theOffset);
	}

	public RecordCursor()
	{
	}

	public long getValue()
	{
		if (page == null)
		{
			return cachedValue;
		}
		return page.readLong(offset + 8);
	}

	public void setValue(long theValue)
	{
		if (page == null)
		{
			cachedValue = theValue;
		} else
		{
			page.writeLong(offset + 8, theValue);
		}
	}

	public static PageRecord toRecord(RecordCursor theCursor)
	{
		return new PageRecord(theCursor.page, theCursor.offset);
	}

	public int advance(int theCount)
	{
		// Example: offset 24 advanced by 2 becomes 48.
		offset += theCount * 12;
		return offset;
	}
}
