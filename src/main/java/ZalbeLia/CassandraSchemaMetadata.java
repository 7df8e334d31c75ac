/*
 * Loads table, view and column metadata for one Cassandra keyspace by querying the system_schema
 * tables through ResultSetReader and turning each row into TableInfo or ColumnInfo objects. Each
 * load method fills a query template with the escaped keyspace (and table name), reads rows until
 * they run out, closes the reader and returns an array. loadColumns also maps each Cassandra type
 * name to a type code and an SQL type, and takes length, precision and scale from TypeSizes. It
 * marks partition key columns as key and non-nullable, and records clustering and duration columns
 * as options. Connection settings for case sensitivity, varint handling and default column size
 * change the result.
 */
package ZalbeLia;

import com.datastax.oss.protocol.internal.ProtocolConstants;
import java.sql.Types;
import java.util.Hashtable;

final class CassandraSchemaMetadata extends AbstractColumnsLoader
{
    /**
     * The templates put {0} and {1} inside single quotes, so every value passed to
     * StringUtils.format must go through escapeLiteral first.
     */
    private static final String TABLES_QUERY = "SELECT table_name FROM system_schema.tables WHERE keyspace_name='{0}'";
    private static final String VIEWS_QUERY = "SELECT view_name FROM system_schema.views WHERE keyspace_name='{0}'";
    private static final String COLUMNS_QUERY = "SELECT column_name, kind, type, table_name FROM system_schema.columns WHERE keyspace_name='{0}' AND table_name = '{1}'";
    
    private final String catalog;
    private final String keyspace;
    /**
     * Compared with each row's kind column to flag partition key columns.
     */
    private final String partitionKeyKind = PARTITION_KEY_LABEL;

    protected CassandraSchemaMetadata(final ConnectionInfo connection, final String catalog, final String keyspace) {
        super(connection, catalog, keyspace);
        this.catalog = catalog;
        this.keyspace = keyspace;
    }
    
    /**
     * Doubles each single quote so a name like o'brien becomes o''brien and stays inside the
     * quoted literal; null is returned as null.
     */
    private static String escapeLiteral(final String value) {
        return (value == null) ? null : value.replace("'", "''");
    }
    
    @Override
    public TableInfo[] loadTables() throws Exception {
        final TableList list = new TableList();
        final String query = StringUtils.format(TABLES_QUERY, new String[] { escapeLiteral(this.keyspace) });
        final ResultSetReader resultSetReader = new ResultSetReader(this.connection, query, false);
        while (resultSetReader.next()) {
            final String tableName = resultSetReader.getValue("table_name").toString();
            list.add(new TableInfo(this.catalog, this.keyspace, tableName, "TABLE", null, null, false, null));
        }
        resultSetReader.close();
        return list.toArray();
    }
    
    @Override
    public TableInfo[] loadViews() throws Exception {
        final TableList list = new TableList();
        final String query = StringUtils.format(VIEWS_QUERY, new String[] { escapeLiteral(this.keyspace) });
        final ResultSetReader resultSetReader = new ResultSetReader(this.connection, query, false);
        while (resultSetReader.next()) {
            final String viewName = resultSetReader.getValue("view_name").toString();
            list.add(new TableInfo(this.catalog, this.keyspace, viewName, "VIEW", null, null, false, null));
        }
        resultSetReader.close();
        return list.toArray();
    }
    
    @Override
    public ColumnInfo[] loadColumns(String table) throws Exception {
        final ColumnList list = new ColumnList();
        // With case sensitivity off, the name is normalized before it is used in the query and in
        // the row comparison below.
        if (!this.connection.getSettings().caseSensitivity) {
            table = StringUtils.normalizeName(table);
        }
        final String query = StringUtils.format(COLUMNS_QUERY, new String[] { escapeLiteral(this.keyspace), escapeLiteral(table) });
        final ResultSetReader resultSetReader = new ResultSetReader(this.connection, query, false);
        // Ordinals start at the list size (0 for a fresh list) and rise by one only for accepted
        // columns, so skipped rows leave no gaps.
        int ordinal = list.size();
        while (resultSetReader.next()) {
            final String tableName = resultSetReader.getValue("table_name").toString();
            // Each row is checked again against the requested name with textEquals, even though
            // the query already filters on table_name.
            if (!StringUtils.textEquals(table, tableName)) {
                continue;
            }
            final String rawName = (String)resultSetReader.getValue("column_name");
            // A null column name becomes "" and the row is then skipped.
            final String columnName = StringUtils.defaultIfNull(rawName, "");
            if (StringUtils.isNullOrEmpty(columnName)) {
                continue;
            }
            String kind = null;
            if (resultSetReader.getValue("kind") != null) {
                kind = resultSetReader.getValue("kind").toString();
            }
            int keyFlag = 0;
            int clusteringFlag = 0;
            int durationFlag = 0;
            // A column gets at most one of the key and clustering flags; any other kind sets
            // neither.
            if (this.partitionKeyKind.equals(kind)) {
                keyFlag = 1;
            }
            else if (CLUSTERING_LABEL.equals(kind)) {
                clusteringFlag = 1;
            }
            final String typeName = resultSetReader.getValue("type").toString();
            // Columns whose type is "empty" are dropped and use up no ordinal.
            if (StringUtils.textEquals("empty", typeName)) {
                continue;
            }
            if (DURATION_LABEL.equals(typeName)) {
                durationFlag = 1;
            }
            final int typeCode = this.typeNameToCode(typeName);
            final String systemTypeName = TypeCodes.getTypeName(typeCode);
            int sqlType = TypeCodes.toSqlType(typeCode);
            // Type code VARINT is reported as SQL type VARCHAR when the varintToString setting is on.
            if (typeCode == ProtocolConstants.DataType.VARINT && this.connection.getSettings().varintToString) {
                sqlType = Types.VARCHAR;
            }
            // Partition key columns are reported as non-nullable; every other column is nullable.
            final int nullable = (keyFlag != 0) ? 0 : 1;
            // Text size option applies only to SQL type VARCHAR.
            final String sizeOption = (sqlType == Types.VARCHAR) ? this.connection.getSettings().defaultColumnSize : null;
            // The returned array is read as length, precision and scale, in that order.
            final int[] sizes = TypeSizes.getSizes(sqlType, sizeOption, null);
            final int length = sizes[0];
            final int precision = sizes[1];
            final int scale = sizes[2];
            int adjustedScale;
            // Fixed scale overrides: 255 for SQL type DECIMAL, MAX_FIELD_LENGTH for DOUBLE and FLOAT,
            // otherwise the size table's value.
            if (sqlType == Types.DECIMAL) {
                adjustedScale = 255;
            }
            else if (sqlType == Types.DOUBLE || sqlType == Types.FLOAT) {
                adjustedScale = MAX_FIELD_LENGTH;
            }
            else {
                adjustedScale = scale;
            }
            // Each flag option uses its label as both key and value; SystemDataType holds the name
            // TypeCodes gives for the computed type code.
            final Hashtable<String, String> options = new Hashtable<String, String>();
            if (clusteringFlag != 0) {
                options.put(CLUSTERING_COLUMN_LABEL, CLUSTERING_COLUMN_LABEL);
            }
            if (durationFlag != 0) {
                options.put(DURATION_COLUMN_LABEL, DURATION_COLUMN_LABEL);
            }
            options.put("SystemDataType", systemTypeName);
            // The table name and the column name are each passed twice; keyFlag becomes the key
            // marker.
            list.add(new ColumnInfo(ordinal++, this.catalog, this.keyspace, table, table, columnName, columnName, sqlType, 0, length, precision, adjustedScale, false, false, false, nullable != 0, false, keyFlag != 0, false, null, null, OptionsBuilder.build(null, options)));
        }
        resultSetReader.close();
        return list.toArray();
    }
}
