/*
 * Builds ColumnInfo descriptions for a table by running a row-limited SELECT and reading both the
 * result metadata and the row values. getColumnsFromQuery gets its query from buildSelectQuery. It
 * then scans every row so ResultFlattener can collect flattened column names from array and
 * Hashtable values. It emits one entry per result column, followed by one VARCHAR entry per
 * flattened name that isColumnAllowed admits. typeNameToCode maps schema type names to protocol
 * type codes by prefix, and create picks a concrete loader from the connection's version.
 */
package ZalbeLia;

import com.datastax.oss.protocol.internal.ProtocolConstants;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Base for version-specific loaders that describe a table's columns as ColumnInfo entries,
 * including columns produced by flattening collection and UDT values.
 */
abstract class AbstractColumnsLoader {

    /**
     * Max field length given to DOUBLE and FLOAT result columns in getColumnsFromQuery.
     */
    public static final int MAX_FIELD_LENGTH = 62;
    public static final String CLUSTERING_COLUMN_LABEL = "CLUSTERING COLUMN";
    public static final String DURATION_COLUMN_LABEL = "DURATION COLUMN";
    public static String PARTITION_KEY_LABEL = "partition_key";
    public static final String CLUSTERING_LABEL = "clustering";
    public static final String DURATION_LABEL = "duration";

    protected ConnectionInfo connection;
    protected String catalog;
    protected String keyspace;
    /**
     * Options key that keeps the server's result-column name when an aliased filter entry supplies
     * the column definition instead.
     */
    public static final String CQL_COLUMN_NAME_KEY = "CQL_COLUMN_NAME";

    public SchemaRowSource schemaRows;

    public AbstractColumnsLoader(ConnectionInfo connection, String catalog, String keyspace) {
        this.connection = connection;
        this.catalog = catalog;
        this.keyspace = keyspace;
    }

    public abstract TableInfo[] loadTables() throws Exception;
    public abstract TableInfo[] loadViews() throws Exception;
    public abstract ColumnInfo[] loadColumns(String table) throws Exception;

    /**
     * Runs the SELECT from buildSelectQuery with the connection's case-sensitivity and filtering
     * settings and turns its result into ColumnInfo entries. Indexes 0 to n-1 go to the n result
     * columns in result order. Higher indexes go to flattened names in the order ResultFlattener
     * added them, skipping any that isColumnAllowed rejects. A null columnFilter admits every
     * flattened name. All rows are read before any entry is built, so the query's row limit bounds
     * that scan.
     */
    public ColumnInfo[] getColumnsFromQuery(QueryContext context, TableMetadata tableInfo, ColumnFilter<ColumnDefinition> columnFilter) throws Exception {
        ArrayList<ColumnInfo> colList = new ArrayList();

        // Filled by ResultFlattener as rows are scanned, with names derived from collection and
        // UDT values.
        ArrayList<String> udtColumns = new ArrayList<>();

        String assignedTableName = tableInfo.getName();
        String sql = buildSelectQuery(context, tableInfo, connection.getSettings().caseSensitivity, connection.getSettings().allowFiltering);

        ResultSetReader cassandraReader = new ResultSetReader(connection, sql, false);

        ResultColumn[] serverData = cassandraReader.getColumnMetadata();

        while (cassandraReader.next()) {

            for (int c = 0; c < serverData.length; c++) {
                Object tempData = cassandraReader.getObject(c);

                // Result position c is paired with the c-th column of tableInfo, so the result
                // must list columns in the table's order and be no wider than the table.
                ColumnDefinition cassColInfo = (ColumnDefinition) tableInfo.getColumns().get(c);

                // Only array and Hashtable values are flattened; any other value, including null,
                // is skipped.
                if ((tempData instanceof Object[])||(tempData instanceof Hashtable)) {
                    ResultFlattener.flatten(context,cassColInfo.getName(),tempData,udtColumns);
                }
            }

        }

        for (int r = 0; r < serverData.length; r++) {

            ResultColumn cassColData = serverData[r];

            String colLabel = null;
            int colJDBCDataType;
            Hashtable options = new Hashtable();
            int width=0;
            int precision=0;
            int scale=0;
            int maxFieldLength=0;
            boolean writable = true;

            ColumnDefinition cassColInfo;

            // An aliased filter entry at the same position supplies the definition, and the real
            // result name is kept in options; otherwise the column is looked up by name, which may
            // give null.
            if (columnFilter != null) {
                if ((r < columnFilter.size()) && (columnFilter.get(r) instanceof AliasedColumn)){
                    cassColInfo = columnFilter.get(r);

                    options.put(CQL_COLUMN_NAME_KEY,cassColData.getName());
                } else {
                    cassColInfo = tableInfo.findColumn(assignedTableName, cassColData.getName());
                }
            } else {
                cassColInfo = tableInfo.findColumn(assignedTableName, cassColData.getName());
            }

            //Possible that the columns don't come back as rows for a table in the case of a virtual column result.
            //So if the column is null, use the name from the result set.
            String resultColumnName = cassColInfo != null ? cassColInfo.getName() : cassColData.getName();
            if (cassColInfo!=null) {
                if (cassColInfo.hasDisplayName()) {
                    colLabel = cassColInfo.getDisplayName();
                } else {
                    colLabel = cassColInfo.getName();
                }
            } else {
                colLabel = cassColData.getName();
            }

            int cassDataType = cassColData.getType();
            String cassDataTypeName = TypeCodes.getTypeName(cassDataType);

            colJDBCDataType = TypeCodes.toSqlType(cassDataType);

            // Type code VARINT may be exposed as a string column (VARCHAR).
            if ((cassDataType == ProtocolConstants.DataType.VARINT) && (connection.getSettings().varintToString)){
                colJDBCDataType = Types.VARCHAR;
            }

            // The defaultColumnSize setting sizes only VARCHAR columns, including VARINT columns
            // converted above; other types pass null and take the sizes TypeSizes picks. meta
            // holds width, precision and scale in slots 0, 1 and 2.
            int[] meta = TypeSizes.getSizes(colJDBCDataType, colJDBCDataType == Types.VARCHAR ? connection.getSettings().defaultColumnSize : null, null);

            width = meta[0];
            precision = meta[1];
            scale = meta[2];
            // maxFieldLength starts from the scale slot, then DECIMAL gets 255 and DOUBLE and FLOAT
            // get MAX_FIELD_LENGTH.
            maxFieldLength = scale;

            if (colJDBCDataType == Types.DECIMAL) {
                maxFieldLength = 255;
            } else if ((colJDBCDataType == Types.DOUBLE) || (colJDBCDataType == Types.FLOAT)) {
                maxFieldLength = MAX_FIELD_LENGTH;
            }

            options.put("SystemDataType", cassDataTypeName);

            // The result column's label fills both table-name slots here. maxFieldLength takes the
            // slot that flattened entries below fill with scale.
            ColumnInfo outVal = new ColumnInfo(r,catalog, keyspace, cassColData.getLabel(), cassColData.getLabel(), resultColumnName,colLabel,
                    colJDBCDataType, 0, width, precision, maxFieldLength,
                    false, false, false, writable,
                    false, false, false,
                    null, null, OptionsBuilder.build(null, options));

            colList.add(outVal);
        }

        // Numbering continues after the last result column: with 3 result columns entryIndex
        // starts at 2 and the first flattened entry gets 3; with none it starts at -1, so the
        // first gets 0.
        int entryIndex = colList.size()>0 ? colList.size()-1:-1;
        for (String curColumn:udtColumns){
            if (!isColumnAllowed(columnFilter, curColumn)){
                continue;
            }

            // Flattened columns put the table name in ColumnInfo's table and base table slots; the
            // flattened name is their column name.
            String resultColumnName=curColumn;

            // A flattened name may have no table column of its own; the lookup then gives null and
            // the name itself becomes the label.
            ColumnDefinition cassColInfo = tableInfo.findColumn(assignedTableName, resultColumnName);

            String displayColumnName;

            if (cassColInfo != null) {
                if (cassColInfo.hasDisplayName()) {
                    displayColumnName = cassColInfo.getDisplayName();
                } else {
                    displayColumnName = resultColumnName; //Preserve any case in the label.
                }
            } else {
                displayColumnName = resultColumnName;
            }

            String cassDataType = "string";

            // Flattened values are always exposed as strings (VARCHAR) sized by the defaultColumnSize
            // setting.
            int colDataType = Types.VARCHAR;
            int sourceDataType = 0;

            // Unlike the result-column path, no DECIMAL, DOUBLE or FLOAT adjustment applies; scale
            // from TypeSizes goes straight into the last size slot.
            int[] meta = TypeSizes.getSizes(colDataType, connection.getSettings().defaultColumnSize, null);

            int width = meta[0];
            int precision = meta[1];
            int scale = meta[2];

            boolean writable = true;

            Hashtable options = new Hashtable();

            options.put("SystemDataType", cassDataType);

            ColumnInfo outVal = new ColumnInfo(++entryIndex, catalog, keyspace, assignedTableName, assignedTableName, resultColumnName,displayColumnName,
                    colDataType, sourceDataType, width, precision, scale,
                    false, false, false, writable,
                    false, false, false,
                    null, null, OptionsBuilder.build(null,options));

            colList.add(outVal);
        }

        ColumnInfo[] colArray = new ColumnInfo[colList.size()];
        colArray = colList.toArray(colArray);

        return colArray;
    }

    /**
     * Linear, case-insensitive search by column name that returns the first match, or null when
     * none matches.
     */
    public static ColumnInfo findColumn(ColumnInfo[] columns, String columnName)
            throws Exception {
        for (ColumnInfo col : columns) {
            if (col.getColumnName().equalsIgnoreCase(columnName)) {
                return col;
            }
        }
        return null;
    }

    // Maps a CQL or marshal type name to its type code.
    protected static int typeNameToCode(String typeName){
        // Checks run top to bottom and the first matching prefix wins. That is why "timestamp" and
        // "timeuuid" are tested before the bare "time", and "frozen<tuple" before any other
        // "frozen<" name, which maps to UDT. A name matching no prefix, such as "varchar", falls
        // through to VARCHAR, and "duration" maps to CUSTOM. A null name throws.
        int result;

        if (typeName.startsWith("org.apache.cassandra.db.marshal.AsciiType") || typeName.startsWith("ascii")){
            result = ProtocolConstants.DataType.ASCII;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.LongType") || typeName.startsWith("bigint")){
            result = ProtocolConstants.DataType.BIGINT;
        } else if (typeName.startsWith("counter")){
            result = ProtocolConstants.DataType.COUNTER;
        } else if (typeName.startsWith("smallint")){
            result = ProtocolConstants.DataType.SMALLINT;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.BytesType") || typeName.startsWith("blob")){
            result = ProtocolConstants.DataType.BLOB;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.BooleanType") || typeName.startsWith("boolean")){
            result = ProtocolConstants.DataType.BOOLEAN;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.DecimalType")
                || typeName.startsWith("decimal")){
            result = ProtocolConstants.DataType.DECIMAL;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.DoubleType") || typeName.startsWith("double")){
            result = ProtocolConstants.DataType.DOUBLE;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.FloatType") || typeName.startsWith("float")){
            result = ProtocolConstants.DataType.FLOAT;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.InetAddressType")
                || typeName.startsWith("inet")){
            result = ProtocolConstants.DataType.INET;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.Int32Type")
                || typeName.startsWith("int")){
            result = ProtocolConstants.DataType.INT;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.UTF8Type")
                || typeName.startsWith("text")){
            result = ProtocolConstants.DataType.VARCHAR;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.TimestampType")
                || typeName.startsWith("timestamp")){
            result = ProtocolConstants.DataType.TIMESTAMP;
        } else if (typeName.startsWith("date")){
            result = ProtocolConstants.DataType.DATE;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.TimeUUIDType")
                || typeName.startsWith("timeuuid")){
            result = ProtocolConstants.DataType.TIMEUUID;
        } else if (typeName.startsWith("time")){
            result = ProtocolConstants.DataType.TIME;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.UUIDType")
                || typeName.startsWith("uuid")){
            result = ProtocolConstants.DataType.UUID;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.IntegerType")
                || typeName.startsWith("varint")){
            result = ProtocolConstants.DataType.VARINT;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.MapType")
                || typeName.startsWith("map")){
            result = ProtocolConstants.DataType.MAP;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.ListType")
                || typeName.startsWith("list<")){
            result = ProtocolConstants.DataType.LIST;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.SetType")
                || typeName.startsWith("set<")){
            result = ProtocolConstants.DataType.SET;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.TupleType")
        || typeName.startsWith("frozen<tuple")){
            result = ProtocolConstants.DataType.TUPLE;
        } else if (typeName.startsWith("org.apache.cassandra.db.marshal.UserType")
                || typeName.startsWith("frozen<")){
            result = ProtocolConstants.DataType.UDT;
        } else if (typeName.startsWith("tinyint")){
            result = ProtocolConstants.DataType.TINYINT;
        } else if (typeName.startsWith("duration")){
            result = ProtocolConstants.DataType.CUSTOM;
        } else {
            result = ProtocolConstants.DataType.VARCHAR;
        }

        return result;
    }

    protected static String buildSelectQuery(
            QueryContext context, TableMetadata tableInfo,
            boolean caseSensitive, boolean allowFiltering) throws Exception {
        // The row cap is the context's max rows, replaced by the table's own limit only when that
        // limit is positive and smaller. For example, maxRows 1000 with a table limit of 50 gives
        // 50, while a table limit of 0 leaves 1000.
        int limit = context.getMaxRows();
        int tableLimit = tableInfo.getLimit();
        if (tableLimit>0){
            //the minimum of the two counts is what should be used.
            limit = tableLimit < limit ? tableLimit : limit;
        }

        QueryBuilder builder = QueryBuilderFactory.create(caseSensitive,false);
        builder.setTable((TableReference) tableInfo);
        // The limit goes in as a numeric literal built from its decimal text.
        builder.setLimit(new LiteralExpression(new ConstantValue(DataType.NUMBER,limit+"")),null);

        String generatedQuery = builder.getQuery();

        // ALLOW FILTERING is appended as plain text to the end of whatever query the builder
        // produced.
        if (allowFiltering) {
            generatedQuery = generatedQuery + " ALLOW FILTERING";
        }

        return generatedQuery;
    }

    /**
     * A null or empty filter admits every name. Otherwise only ColumnSelector entries are
     * consulted, and the first whose matches accepts the name admits it. A filter holding no
     * ColumnSelector therefore admits no flattened column.
     */
    protected static boolean isColumnAllowed(ColumnFilter<ColumnDefinition> columnsToLoad, String udtColumn) {
        boolean result = false;

        if ((null == columnsToLoad) || ((columnsToLoad != null) && (0 == columnsToLoad.size()))) {
            result = true;
        } else {
            Iterator<ColumnDefinition> iter = columnsToLoad.iterator();

            while (iter.hasNext()) {
                ColumnDefinition curDef = iter.next();

                if (curDef instanceof ColumnSelector) {
                    if (curDef.matches(udtColumn)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Version 3 and above gets CassandraSchemaMetadata; every lower version, including 2, gets
     * CqlSchemaReader.
     */
    public static AbstractColumnsLoader create(ConnectionInfo connection, String catalog, String keyspace){
        AbstractColumnsLoader resultValue;

        if (connection.getVersion()>=3) {
            resultValue = new CassandraSchemaMetadata(connection,catalog,keyspace);
        } else if (connection.getVersion()>=2){
            resultValue = new CqlSchemaReader(connection,catalog,keyspace);
        } else {
            resultValue = new CqlSchemaReader(connection,catalog,keyspace);
        }
        return resultValue;
    }

    public void setSchemaRows(SchemaRowSource schemaRows){
        this.schemaRows=schemaRows;
    }
}
