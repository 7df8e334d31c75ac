/*
 * Runs a SELECT against a table whose columns may carry a period path. execute loads the table's
 * column metadata, rewrites the selected columns to the top-level fields named by those paths,
 * runs the rewritten statement and streams the paged result back through the context. Each row
 * becomes strings, with flattened values first rebuilt along the column's path, and the last row
 * of a page gets an extra rows@next field holding the page state. execute fills columns and
 * tableName, which the private helpers then read, so they rely on execute having run first.
 */
package ZalbeLia;

import java.util.HashMap;
import java.util.Vector;

public class SelectQueryExecutor extends StatementSetup implements StatementExecutor
{
  private ColumnInfo[] columns;
  private String tableName;

  @Override
  public String getDescription()
  {
    return "";
  }

  @Override
  public void execute(Context context) throws ConfigException
  {
    // initialize runs before any inherited field such as query or connection is read here.
    initialize(context);

    TableRef tableDef = this.query.getSource().getTable();
    // Metadata has to be loaded before rebuildQuery, which looks up each selected column's period
    // path in it.
    columns = ColumnCatalog.getColumns(this.connection, tableDef.getSchema(), tableDef.getCatalog(), tableDef.getTableName());
    // Optional table name from the input; rebuildQuery uses it to replace the source table when it
    // is non-empty and differs.
    tableName = this.input.getValue(TABLE_KEY);

    String rebuiltQuery = this.rebuildQuery(this.query.getSource(),tableName);
    SequencedEntry entry = new SequencedEntry(Query.parse(rebuiltQuery),1);

    try
    {
      // The result is cast to AbstractPagedResult; any failure here or in outputRows is rethrown
      // as a ConfigException carrying the message text.
      AbstractPagedResult results = (AbstractPagedResult) this.cassandra.executeStatement(entry, this.parameters, 0);
      outputRows(results);  
    }
    catch(Exception ex)
    {
      throw new ConfigException("ExecuteSelect", FunctionUtils.messageOf(ex));
    }
  }

  private void outputRows(AbstractPagedResult rows) throws ConfigException
  {
    try
    {
      // Maps each output column name, lowercased, to its position in the row.
      HashMap<String, Integer> columnNames = new HashMap<String, Integer>();
      //Add column names
      int nColIdx = 0;
      for(NamedExpr column : this.query.getSource().getColumns())
      {
        //Emit column names
        Result resultColumns = this.context.newResult();
        // One schema result per selected column comes before any data row, naming it by alias when
        // present.
        resultColumns.set("@isschema", "true");
        String nameToReturn = column.hasAlias()?column.getAlias():column.getName();
        resultColumns.set("ColumnName", nameToReturn);
        columnNames.put(nameToReturn.toLowerCase(), nColIdx++);
      }
      Result result = this.context.newResult();
      // A single Result is reused for every row; its columns and row are set again and flushed
      // once per row.
      result.setView(true); 
      long lRows=0;  
      while(rows.nextRow())
      {
        lRows++;
        Vector<String> row = new Vector<String>();
        result.setColumns(columnNames);
        //Add record
        int nCol = columnNames.size();
        for (int fld = 0; fld < nCol; fld++)
        {
          String rawValue = "";
          String value = "";
          //Rebuild flattened values using the column's period path.
          Object retObj = rows.getValueByIndex(fld); 
          NamedExpr column = this.query.getSource().getColumns().get(fld);
          ColumnInfo cInfo = findColumn(this.columns, column.getName());
          if (cInfo != null)
          {
            String path = cInfo.getProperty(PERIOD_PATH);
            if(!FunctionUtils.isEmpty(path))
            {
              // The path is parsed and the value rebuilt only when the column has a period path
              // and the fetched value is flattened.
              if(ResultFlattener.isFlattened(retObj))
              {
                Object[] flattenFld = this.columnMetadata.parsePath(path);
                retObj = ResultFlattener.rebuild(flattenFld, retObj);
              }
            }
          }
          // Flattened values become text in the configured JSON format; other non-null values use
          // toString, and null stays the empty string.
          if (ResultFlattener.isFlattened(retObj))
          {
            value = ResultFlattener.toText(retObj, false, this.jsonFormat);
          }
          else if(retObj != null)
          {
            value = retObj.toString();
          }
          //Output field
          row.add(value);
        }   
        //Emit 'rows@next' if at the end
        if(lRows == rows.getRowCount() && rows.hasMorePages())
        {
        	//Add pagination field
        	columnNames.put("rows@next", columnNames.size());
        	// The page state goes after the data fields, matching the index just added to the map.
        	row.add(rows.getPageStateString());
        }
          
        //Set column names
        result.setColumns(columnNames);
        //Set rows
        result.setRow(row);
        //send results
        this.context.flush();

      }
    }
    catch (Exception e)
    {
      throw new ConfigException("outputQueryResult", FunctionUtils.messageOf(e));
    }
  }
 
  // Rebuilds the query with columns resolved through their period paths.
  private String rebuildQuery(EvalContext source, String targetTable) throws ConfigException 
  {
    ColumnFilter<NamedExpr> columnSet = source.getColumns();
    ColumnFilter normalized = new ColumnFilter<>();
    
    for (NamedExpr column : columnSet)
    {
      ColumnInfo cInfo = findColumn(this.columns, column.getName());
      if (cInfo != null)
      {
        String path = cInfo.getProperty(PERIOD_PATH);
        if(!FunctionUtils.isEmpty(path))
        {
          Object[] flattenFld = null;
          String fld = column.getName();
          try 
          {
            flattenFld = this.columnMetadata.parsePath(path);
            if(flattenFld != null && flattenFld.length > 0)
            {
              // Example: a path parsed to $, address, city selects field address; a path starting
              // with address also selects address; a path of only $ keeps the column name.
              if (flattenFld[0].equals("$"))
              {
                if (flattenFld.length > 1)
                {
                  fld = flattenFld[1].toString();
                }
              }
              else
              {
                fld = flattenFld[0].toString();
              }
            }
          }
          catch (Exception e) 
          {
            // Any parse failure is reported as an unknown column, naming the path.
            throw ErrorFactory.create("ExecuteSelect", "The column name '{0}' is unknown.", new Object[] { path });
          }
          
          if (column.hasAlias())
          {
            // The output name stays the alias or the original column name, so result columns keep
            // the names the caller selected.
            normalized.add(new ColumnRef(fld, column.getAlias()));
          }
          else
          {
            normalized.add(new ColumnRef(fld, column.getName()));  
          }
        }
        else
        {
          // Columns without a path, or missing from the metadata, pass through unchanged.
          normalized.add(column);
        }
      }
      else
      {
        normalized.add(column);
      }
    }
    
    TableRef target = source.getTable();
    //A specified table overrides the expected table
    if (!FunctionUtils.isEmpty(targetTable) && !FunctionUtils.sameText(targetTable, target.getTableName()))
    {
      // Only the table name is replaced; schema, catalog, alias, filter, index, file path and
      // format are copied from the source table.
      target = new TableRef(target.getSchema(), target.getCatalog(), targetTable, target.getAlias(), target.getFilter(), target.getIndex(), target.getFilePath(), target.getFormat());
    }
    
    try 
    {
      // The builder renders the original source with the normalized columns and the chosen table,
      // and gets the case-sensitivity setting.
      QueryBuilder builder = QueryBuilderFactory.create(this.caseSensitive, false);
      builder.setSource(source);
      builder.setColumns(normalized);
      builder.setTable(target);
      return builder.build();
    } 
    catch (Exception e) 
    {
      throw new ConfigException("rebuildQuery", FunctionUtils.messageOf(e));
    }
  }

  /**
   * Linear, case-insensitive lookup by name; returns null when the array or the name is null or
   * nothing matches.
   */
  private static ColumnInfo findColumn(ColumnInfo[] columns, String sName)
  {
    if (columns != null)
    {
      //case-insensitive column names
      for (ColumnInfo column : columns)
      {
        if (sName != null && sName.equalsIgnoreCase(column.getName()))
        {
          return column;
        }
      }
    }
    return null;
  }

  
}
