/*
 * Column names and a fixed column layout for a system table of data types, plus a builder that
 * turns columns and rows into a result set. buildDataTypes creates one ColumnInfo per input column
 * that carries its name and SQL type with the same fixed attributes. Its extra info marks it as a
 * system data type and names its type through DataTypeMapper. Each row Vector is then added in
 * order as an object array.
 */
package ZalbeLia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DataTypeInfo {

  public static final String  SYS_DATATYPES_TABLE      = "sys_datatypes";
  public static final String  TYPE_NAME                = "TypeName";
  public static final String  PROVIDER_DB_TYPE         = "ProviderDbType";
  public static final String  COLUMN_SIZE              = "ColumnSize";
  public static final String  CREATE_FORMAT            = "CreateFormat";
  public static final String  CREATE_PARAMETERS        = "CreateParameters";
  public static final String  DATA_TYPE                = "DataType";
  public static final String  IS_AUTO_INCREMENTABLE    = "IsAutoIncrementable";
  public static final String  IS_BEST_MATCH            = "IsBestMatch";
  public static final String  IS_CASE_SENSITIVE        = "IsCaseSensitive";
  public static final String  IS_CONCURRENCY_TYPE      = "IsConcurrencyType";
  public static final String  IS_FIXED_LENGTH          = "IsFixedLength";
  public static final String  IS_FIXED_PRECISION_SCALE = "IsFixedPrecisionScale";
  public static final String  IS_LITERAL_SUPPORTED     = "IsLiteralSupported";
  public static final String  IS_LONG                  = "IsLong";
  public static final String  IS_NULLABLE              = "IsNullable";
  public static final String  IS_SEARCHABLE            = "IsSearchable";
  public static final String  IS_SEARCHABLE_WITH_LIKE  = "IsSearchableWithLike";
  public static final String  IS_UNSIGNED              = "IsUnsigned";
  public static final String  LITERAL_PREFIX           = "LiteralPrefix";
  public static final String  LITERAL_SUFFIX           = "LiteralSuffix";
  public static final String  MAXIMUM_SCALE            = "MaximumScale";
  public static final String  MINIMUM_SCALE            = "MinimumScale";
  public static final String  LENGTH                   = "length";
  public static final String  MAX_LENGTH               = "max length";
  public static final String  PRECISION                = "precision";
  public static final String  SCALE                    = "scale";
  /**
   * These ten columns, in this order, set the column positions that row values must follow. Each
   * column gets the same second argument, 255, and a java.sql.Types code.
   */
  public static final ColumnInfo[] DATA_TYPE_COLUMNS   = {
      new ColumnInfo(TYPE_NAME, 255, Types.VARCHAR),
      new ColumnInfo(PROVIDER_DB_TYPE, 255, Types.INTEGER),
      new ColumnInfo(COLUMN_SIZE, 255, Types.INTEGER),
      new ColumnInfo(CREATE_FORMAT, 255, Types.VARCHAR),
      new ColumnInfo(CREATE_PARAMETERS, 255, Types.VARCHAR),
      new ColumnInfo(DATA_TYPE, 255, Types.VARCHAR),
      new ColumnInfo(IS_FIXED_LENGTH, 255, Types.BOOLEAN),
      new ColumnInfo(IS_FIXED_PRECISION_SCALE, 255, Types.BOOLEAN),
      new ColumnInfo(MAXIMUM_SCALE, 255, Types.INTEGER),
      new ColumnInfo(MINIMUM_SCALE, 255,  Types.INTEGER), };

  /**
   * The raw List and Vector types are the reason for the unchecked suppression.
   */
  @SuppressWarnings("unchecked")
  public static DataTypeResultSet buildDataTypes(ColumnInfo[] columns, Vector data) {
    // records has the same length and order as columns, so row values line up with their metadata
    // by position.
    ColumnInfo[] records = new ColumnInfo[columns.length];
    for (int j = 0; j < columns.length; j++) {
      List extraInfo = new ArrayList();
      extraInfo.add("SystemDataType");
      extraInfo.add(DataTypeMapper.typeName(columns[j].sqlType));
      // Only the name, which is passed twice, and sqlType change from column to column; every
      // other argument is the same literal for every column.
      records[j] = new ColumnInfo(
              -1, "", "", "", "", columns[j].name,
              columns[j].name, columns[j].sqlType, 0, 2000, 0,
              0, false,false,false,true,
              true,false,false,null,null,extraInfo
      );

    }
    ResultSetBuilder result = new ResultSetBuilder(records);
    // Each element of data must be a Vector that holds one row in column order, or the cast throws
    // ClassCastException.
    for (Iterator it = data.iterator(); it.hasNext(); ) {
      Vector row = (Vector)it.next();
      result.addRow(row.toArray());
    }
    // The builder itself is returned, since a ResultSetBuilder is a DataTypeResultSet.
    return result;
  }
}
