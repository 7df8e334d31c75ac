/*
 * Builds index-information rows for a schema query. For each schema, or only the one matching
 * schemaFilter, it takes the table named by tableFilter or else every table in the catalog. It
 * then reads each table's columns and turns key columns and indexed columns into rows; other
 * columns give no row. The rows are returned as a RowListResult with the query's result columns.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

final class IndexInfoQuery extends SchemaQueryBase 
{
	public IndexInfoQuery(TableMetadata query, QueryContext queryContext, ColumnInfo[] columns) throws Exception 
	{
		super(query, queryContext, columns);
	}

	@Override
	public StatementResult executeQuery() throws Exception 
	{
		List rowsArray = new ArrayList();

		List tdList = schemas.entries;

		if(schemaFilter != null && schemaFilter.length() > 0)
		{
			tdList = new ArrayList();

			// A filter that matches no known schema leaves the list empty, so the result has no
			// rows.
			SchemaEntry tdi = schemas.find(schemaFilter);
			if(tdi != null) tdList.add(tdi);
		}

		SchemaEntry tdi = null;

		TableInfo[] tables;
		TableInfo table;
		ColumnInfo[] cinfo;
		ColumnInfo col;
		Result row;
		List tableNames = new ArrayList();
		for(int index = 0; index < tdList.size(); index++) 
		{
			tdi = (SchemaEntry)tdList.get(index);

			if(tableFilter != null && tableFilter.length() > 0) 
			{
				tableNames.add(tableFilter);
			}
			else
			{
				tables = new TableInfo[0];

				try
				{
					// A failure to list tables is logged, and the schema is then treated as having
					// no tables.
					tables = tdi.catalog.getTables(null, null);
				}
				catch (Exception ignored)
				{
					if(logger != null) this.logger.log(logSource, 0, StringUtils.errorText(ignored));
				}

				for(int tableIndex = 0; tableIndex < tables.length; tableIndex++) 
				{
					table = tables[tableIndex];
					tableNames.add(table.getName());
				}
			}

			for(Object name : tableNames)
			{
				String tableName = (String)name;

				cinfo = tdi.catalog.getColumns(null, null, tableName);

				// The position counts every column of the table from 0, including columns that
				// produce no row.
				int cindex = 0;

				for (ColumnInfo value : cinfo)
				{
					col = value;

					row = buildIndexRow(tdi, col, cindex++);
					if (row != null) rowsArray.add(row);
				}
			}

			// Cleared so that the next schema does not repeat this schema's tables.
			tableNames.clear();
		}

		return new RowListResult(queryContext, rowsArray, resultColumns);
	}

	private Result buildIndexRow(SchemaEntry tdi, ColumnInfo col, int cindex) throws ConfigException 
	{
		String indexInfo;
		Result row = RowFactory.createRow();
		row.set("TABLE_CATALOG",  "def");
		row.set("TABLE_SCHEMA",   tdi.schemaName);
		row.set("TABLE_NAME",     col.getTableName());
		row.set("COLUMN_NAME",    col.getColumnName());
		row.set("INDEX_SCHEMA",   tdi.schemaName);

		indexInfo = col.getIndexInfo();

		boolean hasIndex = !StringUtils.isBlank(indexInfo);

		// A key column goes under index PRIMARY, with its column position used as the sequence;
		// e.g. the third column gets 2.
		if(col.isKey()) 
		{
			//the column is a key!
			row.set("SEQ_IN_INDEX",   cindex + "");
			row.set("ORDINAL_POSITION", cindex + "");
			row.set("KEY_SEQ",   cindex + "");
			row.set("INDEX_NAME", "PRIMARY");
		} 
		else if(hasIndex) 
		{
			//process index info
			String[] tokens = null;
			try 
			{
				tokens = IndexParser.parseTokens(new TokenStream(indexInfo));
			} 
			catch (Exception ie) 
			{
				//unexpected exception
				throw new ConfigException("Daemon", FunctionUtils.describe(ie), ie);
			}

			// The third parsed token is the index name, which is joined to the column name; e.g.
			// column city with token idx1 gives city_idx1.
			String indexName = tokens[2];
			row.set("INDEX_NAME", col.getColumnName() + "_" + indexName);
			row.set("SEQ_IN_INDEX", "1");
		}
		else 
		{
			row = null;
		}

		return row;
	}
}
