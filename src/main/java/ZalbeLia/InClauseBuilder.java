/*
 * Turns a one-column query result into a set of non-null values. It renders that set either as SQL
 * IN-list text or as single-value lists of string literal expressions. Both renderings format
 * values through ValueFormatter.DEFAULT and read the ResultMap that buildResult produced through
 * getResult.
 */
package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

public class InClauseBuilder
  extends AbstractQueryBuilder
{
  InClauseBuilder(Connection connection, String selectExpression, ColumnDefinition column, boolean autoClose, CommandBehavior options, ConnectionConfig props) {
    super(connection, selectExpression, column, autoClose, options, props, true);
  }
  
  @Override
  protected AbstractQueryBuilder newInstance(Connection connection, String selectExpression, ColumnDefinition column, boolean autoClose, CommandBehavior options, ConnectionConfig props) {
    return new InClauseBuilder(connection, selectExpression, column, autoClose, options, props);
  }
  
  @Override
  protected boolean checkMoreRows(DataTypeResultSet rs) throws Exception
  {
    // More rows are reported only when the result set holds exactly one row.
    return rs.getRowCount() == 1;
  }
  
  @Override
  protected Result buildResult(DataTypeResultSet rs) throws Exception
  {
    // The first column's type code is shared by the map and every entry, and null values are
    // skipped.
    int typeCode = rs.getColumns()[0].getTypeCode();
    ResultMap map = new ResultMap(typeCode);
    while (rs.next())
    {
      Object value = rs.getObject(0);
      if (value != null) {
        map.add(new ResultEntry(value, typeCode));
      }
    }
    return map;
  }
  
  public String getInClause() throws Exception
  {
    return buildInClause();
  }
  
  public List<List<Expression>> getValueLists() throws Exception { return buildValueLists(); }
  
  protected List<List<Expression>> buildValueLists
    ()
    throws Exception
  {
    ResultMap map = 
      (ResultMap)getResult();
    if (map.size() == 0) {
      // An empty map yields null, not an empty list.
      return null;
    }
    List<List<Expression>> valueLists = 
      new ArrayList();
    
    for (Result key : map.keySet()) {
      if (!key.isNull())
        
      {
        String stringValue = 
          ValueFormatter.DEFAULT.format(key.getValue());
        
        List<Expression> expressions = 
          new ArrayList();
        expressions.add(new LiteralExpression(
          new ConstantValue(DataType.STRING, stringValue)));
        valueLists.add(expressions);
      }
    }
    return valueLists;
  }
  
  protected String buildInClause() throws Exception {
    ResultMap map = 
      (ResultMap)getResult();
    if (map.size() == 0) {
      return null;
    }
    StringBuilder str = new StringBuilder();
    str.append("IN (");
    boolean addDelimiter = false;
    
    for (Result key : map.keySet()) {
      if (!key.isNull())
      {

        // The delimiter flag is set for each non-null key even when its formatted text is null.
        // Example: values a and O'Neil give IN ('a', 'O''Neil').
        if (addDelimiter) {
          str.append(", ");
        }
        
        addDelimiter = true;
        String stringValue = 
          ValueFormatter.DEFAULT.format(key.getValue());
        if (stringValue != null) {
          str.append("'").append(stringValue.replace("'", "''")).append("'");
        }
      }
    }
    // Null when every key was null, so the text "IN ()" is never returned.
    if (!addDelimiter) {
      return null;
    }
    str.append(")");
    return str.toString();
  }
}
