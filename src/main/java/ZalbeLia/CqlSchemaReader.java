/*
 * Reads table and column metadata for one keyspace from the Cassandra system.schema_columnfamilies
 * and system.schema_columns tables. loadTables lists every column family of the keyspace as a
 * TABLE, and loadViews always returns an empty array. loadColumns first builds the partition and
 * clustering key columns from each column family's key aliases, validator and comparator. It then
 * appends the regular columns from schema_columns, continuing their ordinals. Each CQL type name
 * is mapped to a system type code and a java.sql.Types value, with size, precision and scale taken
 * from TypeSizes.
 */
package ZalbeLia;

import com.datastax.oss.protocol.internal.ProtocolConstants;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

final class CqlSchemaReader extends AbstractColumnsLoader {
  /**
   * The {0} and {1} placeholders are filled by FunctionUtils.format with values escaped by
   * escapeLiteral.
   */
  private final static String COLUMNS_QUERY = "SELECT column_name, index_name, validator, columnfamily_name FROM system.schema_columns WHERE keyspace_name='{0}' AND columnfamily_name = '{1}'";
  private final static String TABLES_QUERY = "SELECT columnfamily_name FROM system.schema_columnfamilies WHERE keyspace_name='{0}'";
  private final static String KEY_QUERY = "SELECT key_aliases, key_validator, column_aliases, comparator FROM system.schema_columnfamilies WHERE keyspace_name='{0}' AND columnfamily_name = '{1}'";


  protected CqlSchemaReader(ConnectionInfo connection, String catalog, String schema) {
    super(connection,catalog,schema);
  }

  @Override
  public TableInfo[] loadTables() throws Exception {
    TableList builder = new TableList();

    String query = FunctionUtils.format(TABLES_QUERY,new String[] {escapeLiteral(keyspace)});
    ResultSetReader rdr = new ResultSetReader(connection,query,false);
    while(rdr.next()) {
      String table = rdr.getValue(0).toString();
      // Each returned column family becomes one TableInfo of type TABLE under the configured
      // catalog.
      builder.add(new TableInfo(catalog,keyspace,table,"TABLE",null,null,false,null));
    }
    rdr.close();
    return builder.toArray();
  }

  @Override
  public TableInfo[] loadViews() throws Exception {
    return new TableInfo[0];
  }

  @Override
  public ColumnInfo[] loadColumns(String table) throws Exception {
    ColumnList clist = new ColumnList();

    // Key columns come first from ordinal 0, and regular columns continue from clist.size(). For
    // example, with two key columns the first regular column gets ordinal 2.
    ColumnInfo[] cols = loadKeyColumns(table,0);
    for(ColumnInfo col : cols) {
      clist.add(col);
    }

    // Unless the connection is case-sensitive, the table name is normalized before it is used in
    // the query and in the row match below.
    if (!super.connection.getSettings().caseSensitivity) {
      table = FunctionUtils.normalizeIdentifier(table);
    }

    String query = FunctionUtils.format(COLUMNS_QUERY, new String[] {escapeLiteral(keyspace),escapeLiteral(table),null});

    // use the result set passed in, if any
    RowReader rdr;
    // When schemaRows is set, it is read instead of running the query, so rows from other tables
    // must be filtered out by the name check below.
    if (schemaRows != null) {
      rdr = schemaRows;
    } else {
      rdr = new ResultSetReader(connection, query, false);
    }

    int ordinal = clist.size();
    while(rdr.next()) {
      String columnTable = rdr.getValue(3).toString();
      // Only rows whose columnfamily_name equals the requested table (ignoring case) are kept.
      if (!FunctionUtils.equalsIgnoreCase(table, columnTable)) {
        continue;
      }
      String columnName = FunctionUtils.coalesce((String) rdr.getValue(0), "");
      // skip columns without a name
      if (FunctionUtils.isNullOrEmpty(columnName)) {
        continue;
      }
      // The second value is compared with the partition key and clustering labels to set the pk
      // and ck flags; any other value leaves both false.
      Object label = rdr.getValue(1);
      boolean pk = false;
      boolean ck = false;
      if (label != null) {
        String text = label.toString();
        if (PARTITION_KEY_LABEL.equals(text)) {
          pk = true;
        } else if (CLUSTERING_LABEL.equals(text)) {
          ck = true;
        }
      }

      String rdrType = rdr.getValue(2).toString();
      // Columns whose validator is named "empty" are skipped entirely.
      if (FunctionUtils.equalsIgnoreCase("empty",rdrType)) {
        continue;
      }

      int systemType = typeNameToCode(rdrType);
      String systemTypeName = TypeCodes.getTypeName(systemType);
      int dataType = TypeCodes.toSqlType(systemType);

      // When varintToString is set, system type VARINT is reported as data type VARCHAR instead.
      if (systemType == ProtocolConstants.DataType.VARINT && connection.getSettings().varintToString) {
        dataType = Types.VARCHAR;
      }
      // partition keys are never null
      boolean isNullable = !pk;

      // Only VARCHAR passes the connection's default column size as a size hint; other types pass
      // null and take TypeSizes defaults.
      int[] metrics = TypeSizes.getSizes(dataType, dataType==Types.VARCHAR ? super.connection.getSettings().defaultColumnSize : null,null);
      int size = metrics[0];
      int precision = metrics[1];
      int scale = metrics[2];

      // The scale overrides for DECIMAL, DOUBLE and FLOAT replace what getSizes returned, and must
      // stay the same as in buildColumn.
      if (dataType == Types.DECIMAL) {
        scale = 255;
      } else if (dataType == Types.DOUBLE || dataType == Types.FLOAT) {
        scale = MAX_FIELD_LENGTH;
      }

      // The map holds the clustering marker when ck is set, plus the original system type name
      // under SystemDataType.
      Hashtable propMap = new Hashtable();
      if (ck) {
        propMap.put(CLUSTERING_COLUMN_LABEL,CLUSTERING_COLUMN_LABEL);
      }
      propMap.put("SystemDataType", systemTypeName);

      // pk sets both the key flag and, through isNullable, marks the column as not nullable.
      clist.add(new ColumnInfo(
        ordinal++,
        catalog,
        keyspace,
        table,
        table,
        columnName,
        columnName,
        dataType,
        size,
        precision,
        scale,
        false,
        false,
        false,
        isNullable,
        false,
        pk,
        false,
        null,
        null,
        propMap
      ));
    }

    // dispose of resources
    rdr.close();

    return clist.toArray();
  }

  /**
   * Each schema_columnfamilies row yields partition key columns from key_aliases and
   * key_validator, then clustering columns from column_aliases and comparator, all numbered from
   * startingOrdinal. Names and types are paired by position.
   */
  private ColumnInfo[] loadKeyColumns(String table, int startingOrdinal) throws Exception {
    if (!connection.getSettings().caseSensitivity) {
      table = FunctionUtils.normalizeIdentifier(table);
    }

    String query = FunctionUtils.format(KEY_QUERY, new String[] {escapeLiteral(keyspace),escapeLiteral(table)});

    // use the result set passed in, if any
    DataTypeResultSet rdr;
    if (schemaRows != null) {
      rdr = schemaRows;
    } else {
      rdr = new ResultSetReader(connection, query, false);
    }

    ColumnList clist = new ColumnList();

    int pos = startingOrdinal;
    while(rdr.next()) {

      // Our aliases store quoted values.
      String[] pkCols = FunctionUtils.split(stripBrackets((String)rdr.getObject(0, Types.VARCHAR)),false,"\",\"");
      String[] pkTypes = splitCompositeType((String)rdr.getObject(1, Types.VARCHAR));
      for(int i=0;i<pkCols.length;i++) {
        // Partition key columns are built with partitionKey true; the i-th name takes the i-th
        // type from the key validator.
        clist.add(buildColumn(connection,pos++,pkTypes[i],catalog,keyspace,table,pkCols[i],true));
      }

      String[] types;
      String[] ckCols;

      String clusteringNames = stripBrackets((String)rdr.getObject(2, Types.VARCHAR));
      // Empty or [] aliases mean the table has no clustering columns.
      if (FunctionUtils.isNullOrEmpty(clusteringNames)) {
        ckCols = new String[0];
      } else {
        ckCols = FunctionUtils.split(clusteringNames,false,"\",\"");
      }

      types = splitCompositeType((String)rdr.getObject(3, Types.VARCHAR));
      // The comparator's last component is left out of the clustering types. For example,
      // CompositeType(Int32Type,UTF8Type) gives the single clustering type Int32Type.
      String[] ckTypes = new String[types.length-1];
      for(int i=0;i<ckTypes.length;i++) {
        ckTypes[i] = types[i];
      }

      for(int i=0;i<ckCols.length;i++) {
        clist.add(buildColumn(connection,pos++,ckTypes[i],catalog,keyspace,table,ckCols[i],false));
      }
    }

    // dispose of resources
    rdr.close();

    return clist.toArray();
  }

  // doubles single quotes so the value stays inside its CQL string literal
  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Null, empty or "[]" return an empty string, and ["a"] returns a. Text without both the leading
   * [" and the trailing "] is returned unchanged.
   */
  private static String stripBrackets(String keyNames) throws Exception {
    if (FunctionUtils.isNullOrEmpty(keyNames) || FunctionUtils.equalsIgnoreCase(keyNames, "[]")) {

      return "";
    }
    if (keyNames.startsWith("[\"") && keyNames.endsWith("\"]")) {
      keyNames = keyNames.substring(2,keyNames.length()-2);
    }
    return keyNames;
  }

  private static String[] splitCompositeType(String type) {
    // Composite keys can look like this org.apache.cassandra.db.marshal.CompositeType(org.apache.cassandra.db.marshal.DecimalType,org.apache.cassandra.db.marshal.UTF8Type)
    // So must be split to get actual types
    if (FunctionUtils.startsWith(type, "org.apache.cassandra.db.marshal.CompositeType(", true)) {
      // Takes the text between the first "(" and the last ")", without the ReversedType wrapper of
      // descending columns, split at the commas outside nested parentheses.
      type = type.substring(type.indexOf("(")+1,type.lastIndexOf(")"))
          .replaceAll("org\\.apache\\.cassandra\\.db\\.marshal\\.ReversedType\\(([^()]*)\\)", "$1");
      // For example, CompositeType(A,ReversedType(B)) becomes A,B and splits into A and B.
      return type.split(",(?![^(]*\\))");
    }
    // A type that is not composite is returned as a one-element array.
    return new String[] {type};
  }

  /**
   * Builds a key column that is never nullable, mapping its type name the same way loadColumns
   * does, including the VARINT-as-VARCHAR option.
   */
  private static ColumnInfo buildColumn(ConnectionInfo connection
                                       ,int ordinal
                                       ,String type
                                       ,String catalogName
                                       ,String schemaName
                                       ,String tableName
                                       ,String name
                                       ,boolean partitionKey) throws Exception {
    int systemType = typeNameToCode(type);
    String systemTypeName = TypeCodes.getTypeName(systemType);
    int dataType = TypeCodes.toSqlType(systemType);
    if (systemType == ProtocolConstants.DataType.VARINT && connection.getSettings().varintToString) {
      dataType = Types.VARCHAR;
    }
    // CQL3 keys are not null
    boolean isNullable = false;

    // String columns take defaultColumnSize for both precision and scale; other types take their
    // default precision and scale.
    int[] metrics = TypeSizes.getSizes(dataType, dataType==Types.VARCHAR ? connection.getSettings().defaultColumnSize : TypeSizes.defaultPrecision(dataType)+"", dataType==Types.VARCHAR ? connection.getSettings().defaultColumnSize : TypeSizes.defaultScale(dataType)+"");
    int size = metrics[0];
    int precision = metrics[1];
    int scale = metrics[2];
    // Same scale overrides as loadColumns, so key columns and regular columns report the same
    // scale for these types.
    if (dataType == Types.DECIMAL) {
      scale = 255;
    } else if (dataType == Types.DOUBLE || dataType == Types.FLOAT) {
      scale = MAX_FIELD_LENGTH;
    }

    // The attributes are a flat list of a name followed by its value.
    List attribs = new ArrayList();
    attribs.add("SystemDataType");
    attribs.add(systemTypeName);

    return new ColumnInfo(
      ordinal,
      catalogName,
      schemaName,
      tableName,
      name,
      dataType,
      0,
      size,
      precision,
      scale,
      false,
      false,
      false,
      isNullable,
      true,
      partitionKey,
      false,
      null,
      null,
      attribs
    );
  }
}
