/*
 * SQL dialect for DB2: it maps generic column types to DB2 type names and reports which statement
 * features are available. It renders queries through a QueryBuilder set up with this dialect's
 * type mapper and options, and builds MERGE statements for upserts. newInstance creates further
 * instances, and all of them share one static type mapper.
 */
package ZalbeLia;

import java.sql.SQLException;
import java.util.List;

class Db2Dialect extends SqlDialect
{
  /**
   * Shared by every instance, since getTypeMapper returns this one static object.
   */
  private static final DataTypeMapper TYPE_MAPPER = new DataTypeMapper();
  public static final String DRIVER_NAME = "com.ibm.db2.jcc.DB2Driver";

  @Override
  public DataTypeMapper getTypeMapper()
  {
    return Db2Dialect.TYPE_MAPPER;
  }

  @Override
  public String getDoubleType()
  {
    return "DOUBLE";
  }

  @Override
  public String getDateType()
  {
    return "DATETIME";
  }

  /**
   * Precision and scale are ignored; the bare DECIMAL name comes back for any arguments.
   */
  @Override
  public String getDecimalType(int nPrecision, int nScale){
	  return "DECIMAL";
  }  
  
  @Override
  protected int getMaxPrecision()
  {
    return 31;
  }
  
  @Override
  public String getFloatType()
  {
    return "DOUBLE";
  }

  @Override
  public String getIntType()
  {
    return "INT";
  }
  
  @Override
  public String getSmallIntType()
  {
    return "SMALLINT";
  }

  @Override
  public String getBooleanType()
  {
    return "BIT";
  }

  @Override
  public String getClobType()
  {
    return "CLOB";
  }

  @Override
  public String getVarcharType(boolean dynamic, int nSize)
  {
    return "VARCHAR(" + nSize + ")";
  }

  @Override
  public String getTimestampType()
  {
    return "DATETIME";
  }
 
  @Override
  public String getDriverClass()
  {
    return DRIVER_NAME; 
  }

  @Override
  public String getQuoteFormat()
  {
    return "\"%s\"";
  }

  @Override
  protected SqlDialect newInstance()
  {
    return new Db2Dialect();
  }

  @Override
  public Object convertValue(Object val, int nSqlType) throws SQLException
  {
    // Values pass through unchanged whatever the SQL type.
    return val;
  }

  @Override
  public boolean supportsMerge()
  {
    return true;
  }

  @Override
  public boolean supportsLimit()
  {
    return false;
  }

  @Override
  public boolean supportsReturning()
  {
    return false;
  }
  
  @Override
  public String concat(String sLeft, String sRight) throws Exception
  {
    // Concatenation is not offered by this dialect; every call throws the error built from code
    // 404.
    throw SqlErrors.create(404);
  }

  @Override
  public String buildQuery(Query query) throws Exception
  {
    // The builder receives this dialect's mapper and options before rendering, so option changes
    // only take effect if made before buildQuery is called.
    QueryBuilder qb = QueryBuilder.create(this.getTypeMapper());
    qb.setOptions(this.getOptions());
    return qb.render(query.getStatement());
  }

  @Override
  public String getMinimumVersion() throws Exception 
  {
	  return "9.7.0";
  }

  // Builds a MERGE statement from source into target, matching on the key fields.
  @Override
  public String buildMerge(String target, String source, List<String> fields, int[] keys) throws Exception 
  {
    // One pass fills four buffers: the insert column list, the ON condition from key fields, the
    // UPDATE assignments from non-key fields, and the VALUES list read from source alias B.
    StringBuilder sFields = new StringBuilder();
    StringBuilder sCondition = new StringBuilder();
    StringBuilder sValues = new StringBuilder();
    StringBuilder sUpdate = new StringBuilder();
    for (int ii = 0; ii < fields.size(); ii++)
    {
      String name = fields.get(ii);
      if (sFields.length() > 0)
      {
        sFields.append(","); 
      }
      
      sFields.append(quote(name));
      
      boolean onKey = false;
      // Each entry in keys is a field position; a field is a key when any entry equals its index.
      // An index listed twice adds its equality to the condition twice.
      for (int jj=0; jj < keys.length; jj++)
      {
        if (keys[jj] == ii)
        {
          onKey = true;
          if (sCondition.length() > 0)
          {
            sCondition.append(" AND ");
          }
          sCondition.append("A.").append(quote(name)).append("=").append("B.").append(quote(name));
        }
      }
      
      if (!onKey)
      {
        if (sUpdate.length() > 0)
        {
          sUpdate.append(",");
        }
        
        sUpdate.append("A.").append(quote(name)).append("=").append("B.").append(quote(name));
      }

      if (sValues.length() > 0)
      {
        sValues.append(",");
      }
      
      sValues.append("B.").append(quote(name));
    }

    // Example: fields ID,NAME with keys {0} give MERGE INTO T AS A USING S AS B ON (A.ID=B.ID)
    // WHEN MATCHED THEN UPDATE SET A.NAME=B.NAME WHEN NOT MATCHED THEN INSERT (ID,NAME) VALUES
    // (B.ID,B.NAME); with each name passed through quote. When every field is a key the WHEN
    // MATCHED clause is left out. Target and source go in as given.
    return "MERGE INTO " + target + " AS A USING " + source + " AS B ON (" + sCondition.toString() + ")" + 
        ((sUpdate.length() > 0)?  " WHEN MATCHED THEN UPDATE SET " + sUpdate.toString() : "") +
        " WHEN NOT MATCHED THEN INSERT (" + sFields.toString() + ") VALUES (" + sValues.toString() + ");";
  }
}
