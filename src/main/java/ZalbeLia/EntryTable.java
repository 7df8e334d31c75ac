package ZalbeLia;

/**
* EntryTable.java
*
* Holds a byte array and a table of entries, and can make a deep copy of both.
*
*/
public class EntryTable {

  /** The entries of the table. */
	public TableEntry entries[];
  /** The raw data. */
  public byte data[];

  /**
  * Creates the entries array and fills it with new entries.
  *
  * @param count The number of entries.
  **/
	public void allocate(int count)
  {
    // A negative count throws from the array allocation; zero gives an empty but non-null table,
    // so isEmpty returns false.
    this.entries = new TableEntry[count];
    for(int i = 0; i < count; i++)
    {
      this.entries[i] = new TableEntry();
    }
  }

  /**
  * Drops the entries.
  **/
	public void clear()
	{
		// Only the entries are dropped; data stays as it was.
		entries = null;
	}

  /**
  * Tells whether no entries are allocated.
  *
  * @return true when the entries array is null.
  **/
	public boolean isEmpty() {
		// This tests for allocation, not content, so a zero-length table counts as not empty.
		return entries == null;
	}

  /**
  * Returns a deep copy of the data and the entries.
  *
  * @return A new EntryTable object.
  **/
	@Override
	public EntryTable clone()
	{
		EntryTable copy = new EntryTable();
		if(data != null)
		{
			// The data array is copied byte by byte so changes to the copy's data never reach the
			// original.
			copy.data = new byte[data.length];
			System.arraycopy(data, 0, copy.data, 0, data.length);
		}
		if(entries != null)
		{
			// allocate gives fresh entry objects, so field-by-field copying keeps the two tables'
			// entries separate; value is copied as a reference.
			copy.allocate(entries.length);
			for(int i = 0; i < entries.length; i++)
			{
				copy.entries[i].type = entries[i].type;
				copy.entries[i].offset = entries[i].offset;
				copy.entries[i].length = entries[i].length;
				copy.entries[i].value = entries[i].value;
			}

		}
		return copy;
	}
}
