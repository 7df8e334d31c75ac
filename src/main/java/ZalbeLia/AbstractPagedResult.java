/*
 * Wraps a paged query result behind a row cursor. The constructor loads the first page, or the
 * page named by a saved paging-state string. nextRow reads through the current page and, when the
 * result is scrollable, moves on to the next page once the current one runs out. Column lookups by
 * name go through a name-to-position map that is built once from the current page's columns.
 * closePages closes the current page and each cached page, then empties the cache.
 */
package ZalbeLia;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * Pages through a result by paging state. Pages are cached under the hex form of their state, so
 * revisiting a page reuses the cached one instead of fetching it again; a page that is paged past is
 * closed and leaves the cache, so it is fetched again.
 */
public abstract class AbstractPagedResult
{
	protected final ConnectionInfo connection;
	private final String cql;
	private final String pageStateKey;
	private final boolean scrollable;
	/**
	 * This is always true after construction, so the non-cacheable branches below are never taken.
	 */
	protected final boolean cacheable;

	private ResultPage currentPage;
	private HashMap<String, ResultPage> pageCache = new java.util.HashMap<String, ResultPage>();
	private HashMap<String, Integer> columnIndex;
	/**
	 * Cache key for the first page, which has no paging state of its own.
	 */
	private static final byte[] EMPTY_PAGE_STATE = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };

	protected AbstractPagedResult(ConnectionInfo connection, String cql, String pageStateKey, boolean scrollable, boolean cacheable)
			throws Exception
	{
		this.connection = connection;
		this.cql = cql;
		this.pageStateKey = pageStateKey;
		this.scrollable = scrollable;
		// Pages are always cached, whatever the caller asks for.
		this.cacheable = true;

		loadFirstPage();
	}

	private void loadFirstPage() throws Exception
	{
		// A missing or empty state means start from the first page; otherwise the cursor resumes
		// at the saved position and that page is cached under its own state.
		byte[] pageState = ResultFlattener.toBytes(this.pageStateKey);
		if(pageState == null || pageState.length == 0)
		{
			this.currentPage = this.connection.fetchFirstPage(this.cql, null);
			if(this.cacheable) pageCache.put(StringUtils.toHex(EMPTY_PAGE_STATE), this.currentPage);
		}
		else
		{
			this.currentPage = this.connection.fetchPage(this.cql, pageState, null);
			if(this.cacheable) pageCache.put(StringUtils.toHex(pageState), this.currentPage);
		}
	}

	/**
	 * The map is built once and later page changes do not rebuild it, so it relies on every page
	 * having the same columns.
	 */
	private void buildColumnIndex() throws Exception
	{
		if (columnIndex == null)
		{
			columnIndex = new HashMap<String, Integer>();

			ResultColumn[] columns = getColumnMetadata();
			if (columns != null)
			{
				for (int i = 0; i < columns.length; i++)
				{
					columnIndex.put(columns[i].getName(), i);
				}
			}
		}
	}

	public boolean nextRow() throws Exception
	{
		boolean success = this.currentPage.next();
		// A non-scrollable result stops at the end of its first page. A scrollable one fetches at
		// most one further page per call and returns that page's first row, so an empty next page
		// gives false.
		if (this.scrollable && !success)
		{
			this.fetchNextPage();
			success = this.currentPage.next();
		}

		return success;
	}

	/**
	 * Only pages forward while the current page reports more pages. A cached page is rewound with
	 * absolute(-1); a freshly fetched page replaces the current one, which is closed and dropped
	 * from the cache first. Errors are logged and thrown.
	 */
	protected boolean fetchNextPage() throws Exception
	{
		if (this.hasMorePages())
		{
			try
			{
				byte[] nextPage = this.currentPage.getPagingState();
				String nextPageKey = StringUtils.toHex(nextPage);
				if (this.pageCache.containsKey(nextPageKey))
				{
					this.currentPage = this.pageCache.get(nextPageKey);
					this.currentPage.absolute(-1);
				}
				else
				{
					this.connection.log(2, ErrorFactory.format("Request Next Page, Page State {0}.", nextPageKey));

					this.currentPage.close();
					// The closed page is removed from the cache by value, so a later lookup cannot
					// return it.
					this.pageCache.values().remove(this.currentPage);
					this.currentPage = this.connection.fetchPage(this.cql, nextPage, null);
					if (this.cacheable)
					{
						this.pageCache.put(nextPageKey, this.currentPage);
					}

					this.connection.log(2, ErrorFactory.format("Response Page Row {0}, Page State {1}.", this.currentPage.getRowCount(),
							StringUtils.toHex(this.currentPage.getPagingState())));
				}

				return true;
			}
			catch (Exception e)
			{
				this.connection.log(0, StringUtils.errorText(e));
				throw e;
			}
		}
		return false;
	}

	public boolean resetToFirstPage()
	{
		if (this.cacheable)
		{
			String first = "";
			try
			{
				first = StringUtils.toHex(EMPTY_PAGE_STATE);
			}
			catch (Exception e)
			{
			}

			// A first page that was paged past has been closed and removed from the cache, so it
			// is loaded again through loadFirstPage.
			if (this.pageCache.containsKey(first))
			{
				this.currentPage = this.pageCache.get(first);
				this.currentPage.absolute(-1);
				return true;
			}
			else
			{
				try
				{
					// loadFirstPage uses the constructor's pageStateKey, so when a saved state was
					// given this reloads that page and caches it under that state's hex.
					this.loadFirstPage();
					return true;
				}
				catch (Exception e)
				{
					this.connection.log(0, StringUtils.errorText(e));
					return false;
				}
			}
		}
		else
		{
			try
			{
				this.loadFirstPage();
				return true;
			}
			catch (Exception e)
			{
				this.connection.log(0, StringUtils.errorText(e));
				return false;
			}
		}
	}

	public boolean moveToRow(int row)
	{
		return this.currentPage.absolute(row);
	}

	public void closePages() throws Exception
	{
		if (this.currentPage != null)
		{
			this.currentPage.close();
			this.currentPage = null;
		}

		// Walks the keys and closes each cached page before the map is cleared.
		Enumeration<String> keys = StringUtils.keys(this.pageCache);
		while (keys.hasMoreElements())
		{
			String key = keys.nextElement();
			ResultPage page = this.pageCache.get(key);
			page.close();
		}

		this.pageCache.clear();
	}

	public ResultColumn[] getColumnMetadata() throws Exception
	{
		return this.currentPage.getColumns();
	}

	public Object getValueByName(String columnName) throws Exception
	{
		if (this.columnIndex == null)
		{
			buildColumnIndex();
		}

		// An unknown name gives null rather than an error, just like an out-of-range index.
		if (!this.columnIndex.containsKey(columnName)) return null;

		return getValueByIndex(this.columnIndex.get(columnName));
	}

	public Object getValueByIndex(int columnIndex) throws Exception
	{
		// The bounds come from the column metadata, not from the length of the row array.
		if (columnIndex > -1 && columnIndex < this.getColumnMetadata().length)
		{
			return this.currentPage.getRowValues()[columnIndex];
		}

		return null;
	}

	public int getRowCount()
	{
		return this.currentPage.getRowCount();
	}

	public String getPageStateString()
	{
		return ResultFlattener.toText(currentPage.getPagingState());
	}

	public boolean hasMorePages()
	{
		return this.currentPage.hasMorePages();
	}
}
