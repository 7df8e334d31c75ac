/*
 * Serves the built-in sys_* metadata tables to a query engine. getColumns maps a table name to a
 * column list that is built once per process, and executeMetadataQuery reads filter values from
 * the SELECT's WHERE clause and dispatches to a build*Rows method that turns connection lookups
 * into Result rows. Column definitions and parsed custom-column mappings are static and guarded by
 * one lock. The filter strings are instance fields that executeMetadataQuery sets and the row
 * builders then read, so a builder sees the filters of the most recent query on this instance. A
 * literal filter value goes into the connection lookup itself, while a pattern with wildcards is
 * applied afterwards as a LIKE filter on the returned list.
 */
package ZalbeLia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class CassandraMetadataProvider extends ProviderBase implements MetadataProvider {

    /**
     * Single monitor for the lazy building of every static column list below, so building one
     * table's definitions blocks callers asking for any other table until it finishes. The
     * ensureCustom* parsers are called inside this lock by the schema getters.
     */
    private static Object lock = new Object();

    // Store the metadata columns for all of the static metadata tables.
    private static List<ColumnInfo> catalogsColumns;
    /**
     * Each of these lists stays null until its getSys*Schema method fills it under lock. After
     * that it is never rebuilt, so option changes made later in the process do not alter the
     * cached definitions.
     */
    private static List<ColumnInfo> schemasColumns;
    private static List<ColumnInfo> tablesViewsColumns;
    private static List<ColumnInfo> tablesColumns;
    private static List<ColumnInfo> viewsColumns;
    /**
     * Filled by addTableColumnDefinitions with the sys_tablecolumns name, followed by any
     * customTableColumns mappings.
     */
    private static List<ColumnInfo> tableColumnsCache;
    /**
     * Same layout as tableColumnsCache but built under the sys_viewcolumns name and extended with
     * customViewColumns.
     */
    private static List<ColumnInfo> viewColumnsCache;

    private static List<ColumnInfo> proceduresColumns;
    private static List<ColumnInfo> procedureParametersColumns;
    private static List<ColumnInfo> keyColumns;
    private static List<ColumnInfo> foreignKeyColumns;
    private static List<ColumnInfo> connectionPropsColumns;

    private static List<ColumnInfo> sqlInfoColumns;
    private static List<ColumnInfo> queryStatsColumns;
    private static List<ColumnInfo> syncStatusColumns;
    private static List<ColumnInfo> identityColumns;
    private static List<ColumnInfo> indexesColumns;

    private static List<ColumnInfo> optionsColumns;
    private static List<ColumnInfo> informationColumns;
    /**
     * Lower-cased column name to position within tablesViewsColumns. It is written only by
     * getSysTablesViewsSchema and read by buildTablesViewsRows, which builds positional rows and
     * therefore depends on that schema having been built first.
     */
    private static HashMap columnIndexByName;

    /**
     * Each custom mapping list is null until its ensureCustom* method parses the matching provider
     * option. parseCustomColumns never returns null, so after one parse the list stays set, even
     * when it is empty.
     */
    private static List<ColumnMapping> customTableColumns;
    private static List<ColumnMapping> customViewColumns;
    private static List<ColumnMapping> customTables;
    private static List<ColumnMapping> customViews;
    /**
     * Set by getSysTablesViewsSchema to the table mappings followed by the view mappings; its
     * order fixes the trailing column positions of sys_tablesviews.
     */
    private static List<ColumnMapping> customTablesViews;
    private static List<ColumnMapping> customCatalogs;

    /**
     * The mode values overlap as bit patterns: PLAIN=1, KEYED=2, PRIMARY_KEYS=3, FOREIGN_KEYS=4,
     * IMPORTED_KEYS=5, EXPORTED_KEYS=6. Code compares them with == and >=, not as flags, so
     * changing any value changes which branch buildColumnRows and buildForeignKeyRows take.
     */
    private static final int MODE_PLAIN = 1;
    /**
     * Evaluates to 2. Any mode at or above this value makes buildColumnRows use the key-aware
     * column lookup.
     */
    private static final int MODE_KEYED = 1 << 1;
    /**
     * Shift binds tighter than bitwise or, so this is (1 << 1) | 1 = 2 | 1 = 3.
     */
    private static final int MODE_PRIMARY_KEYS = 1 << 1 | 1;
    private static final int MODE_FOREIGN_KEYS = 1 << 2;
    /**
     * (1 << 2) | 1 = 4 | 1 = 5. This is the mode used whenever an import lookup is wanted,
     * including the fallback inside buildKeyColumnRows.
     */
    private static final int MODE_IMPORTED_KEYS = 1 << 2 | 1;
    /**
     * (1 << 2) | (1 << 1) = 4 | 2 = 6, the only value that makes buildForeignKeyRows take its
     * export branch.
     */
    private static final int MODE_EXPORTED_KEYS = 1 << 2 | 1 << 1;

    private static String FK_NAME_FORMAT = "FK_{0}_{1}_REF_{2}_{3}";

    /**
     * Raw SchemaName value taken from the WHERE clause with LIKE allowed, so it may still contain
     * wildcards. It is null when the query gives no such predicate, and it is overwritten by every
     * executeMetadataQuery call on this instance.
     */
    private String schemaFilter;
    private String tableFilter;
    private String columnFilter;
    /**
     * Raw ProcedureName value, set only by the procedure branches of executeMetadataQuery. Unlike
     * the other filters it is read with exact matching only and is not passed through
     * normalizeEscapes.
     */
    private String procedureFilter;

    /**
     * Characters handed to TextUtil.normalizeEscapes, together with the backslash as escape
     * character, before a filter is tested for wildcards.
     */
    private char[] wildcardEscapes = new char[] {'%', '_', '^', '[', ']', '\\'};

    // Member variables for managing the Connection object.
    private Connection connection;
    private DataTypeMapper typeInfoProvider;
    /**
     * Only a Connection argument fills connection and typeInfoProvider. Any other
     * ConnectionConfig, or null as parseCustomColumns passes, leaves both fields null, so methods
     * that use connection would then fail with a NullPointerException.
     */
    public CassandraMetadataProvider(ConnectionConfig connProps) {
        super(connProps, null);

        if (connProps instanceof Connection) {
            this.connection = (Connection)connProps;
            typeInfoProvider = connection.getTypeInfoProvider();
        }
    }

    @Override
    public void setConnection(ConnectionConfig connProps) {
        if (connProps instanceof Connection) {
            this.connection = (Connection)connProps;
        }
    }

    @Override
    public QueryStatement createStatement(SequencedEntry execution) throws Exception {
        return new MetadataQueryStatement(execution);
    }

    @Override
    public QueryStatement createDefaultStatement(SequencedEntry execution) throws Exception {
        // The default statement is a no-op of type None, so no row work happens through this path.
        return new NoOpStatement(QueryType.None);
    }

    @Override
    public ConnectionConfig getConnection() {
        return this.connection;
    }

    @Override
    public ProviderOptions getProperties() {
        // Reads through the connection field, so this requires a Connection to have been supplied
        // by the constructor or by setConnection.
        return connection.getProviderProperties();
    }

    /**
     * Returns the column definitions of a built-in metadata table.
     */
    @Override
    public ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception {
        // Only the table name picks the definition; catalog and schema are ignored. Names are
        // compared case-insensitively, and the names sys_connection_props and
        // sys_connection_properties both resolve to the same definition. An unknown name throws
        // ConfigException before any rows are built.
        ResultSetSource src;
        if (TextUtil.equalsIgnoreCase("sys_catalogs", table)) {
            src = getSysCatalogsSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_schemas", table)) {
            src = getSysSchemasSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_tables", table)) {
            src = getSysTablesSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_views", table)) {
            src = getSysViewsSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_tablesviews", table)) {
            src = getSysTablesViewsSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_tablecolumns", table)) {
            src = getSysTableColumnsSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_viewcolumns", table)) {
            src = getSysViewColumnsSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_procedures", table)) {
            src = getSysProceduresSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_procedureparameters", table)) {
            src = getSysProcedureParametersSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_keycolumns", table)) {
            src = getSysKeyColumnsSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_foreignkeys", table)) {
            src = getSysForeignKeysSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_connection_props", table) ||
                TextUtil.equalsIgnoreCase("sys_connection_properties", table)) {
            src = getSysConnectionPropsSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_querystats", table)) {
            src = getSysQueryStatsSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_syncstatus", table)) {
            src = getSysSyncStatusSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_identity", table)) {
            src = getSysIdentitySchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_sqlinfo", table)) {
            src = getSysSqlInfoSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_indexes", table)) {
            src = getSysIndexesSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_options", table)) {
            src = getSysOptionsSchema();
        }
        else if (TextUtil.equalsIgnoreCase("sys_information", table)) {
            src = getSysInformationSchema();
        }
        else {
            throw new ConfigException("", Messages.localize("The table [{0}] does not exist.", new Object[] { table }));
        }

        // Every call wraps a fresh array taken from the cached list, so callers share the
        // ColumnInfo objects but not the array.
        return src.getColumns();
    }

    @Override
    public DataTypeResultSet executeMetadataQuery(SequencedEntry execution, Parameters parms, int rowSetFlags) throws Exception {
        // The entry's owning query supplies the table, the WHERE clause and the select list.
        // Anything that is not a SELECT is rejected with status 400 before any lookup runs.
        Query query = execution.getOwner();

        if (query.getSelect() == null) {
            throw ErrorFactory.create(400, Messages.localize("Only SELECT queries can be executed on metadata tables."));
        }

        TableMetadata table = query.getSelect();
        TableReference reference = table.getTableReference();

        // Register the columns of the requested metadata table for this query.
        Hashtable columnSets = new Hashtable();

        // Columns are registered only when the reference names a table. getColumns throws for an
        // unknown name at this point, and calling it here also triggers the lazy schema build that
        // fills the custom mapping lists and columnIndexByName used later by the row builders.
        if (reference != null && !TextUtil.isNullOrEmpty(reference.getTable())) {
            ColumnInfo[] columns = getColumns(reference.getCatalog(), reference.getSchema(), reference.getTable());
            if (!TextUtil.isNullOrEmpty(table.getName())) {
                // The column set is keyed by the lower-cased table name, and only when that name
                // is non-empty.
                columnSets.put(table.getName().toLowerCase(), new ResultSetSource(columns));
            }
            VirtualTableConfig vtConfig = new VirtualTableConfig(connection);
            vtConfig.register(query, columnSets);
            // From here the table reads its columns through a MetadataTableSource bound to the
            // registered column sets.
            table.setSource(new MetadataTableSource(connection, vtConfig, reference.getCatalog(), reference.getSchema(), reference.getTable(), columnSets));
        }

        // A schema-only request returns an empty row list while keeping the table metadata, so
        // callers can still describe the columns. No filter values are read on this path, and the
        // filter fields keep the values of the previous query.
        if (CommandBehavior.fromFlags(rowSetFlags).has(CommandBehavior.SCHEMA_ONLY)) {
            return new MetadataResultSet(new ArrayList(), table, this.connection, null);
        }

        // retrieve values for input parameters
        List<Result> rows = null;

        // IsPseudoColumn defaults to false when absent or not parsable; it decides between regular
        // and pseudo columns in buildColumnRows.
        boolean isPseudoColumn = TextUtil.toBoolean(getParameterValue(table, "IsPseudoColumn", parms), false);
        String catalog = getParameterValue(table, "CatalogName", parms);
        // The three filters are read with LIKE allowed, so a LIKE predicate is captured as a
        // pattern. The plain getParameterValue calls that follow use exact matching only.
        schemaFilter = getMetadataValue(table, "SchemaName", parms, true);
        tableFilter = getMetadataValue(table, "TableName", parms, true);
        columnFilter = getMetadataValue(table, "ColumnName", parms, true);

        String schema;
        String tableName;
        String columnName;
        StringBuilder wildcard = new StringBuilder();

        // With no filter, the exact predicate value is used directly. Otherwise an unescaped
        // filter that has wildcards gives null, which makes the lookup return everything for the
        // builder to LIKE-filter; a filter without wildcards gives the literal collected in the
        // builder. For example, a table filter of Ord% yields tableName null and a later LIKE on
        // TableName, while a filter of Orders yields the literal name.
        if (schemaFilter == null) {
            schema = getParameterValue(table, "SchemaName", parms);
        } else {
            schema = TextUtil.hasWildcards(TextUtil.normalizeEscapes(schemaFilter, wildcardEscapes, '\\'), wildcard) ? null : wildcard.toString();
        }
        if (tableFilter == null) {
            tableName = getParameterValue(table, "TableName", parms);
        } else {
            tableName = TextUtil.hasWildcards(TextUtil.normalizeEscapes(tableFilter, wildcardEscapes, '\\'), wildcard) ? null : wildcard.toString();
        }
        if (columnFilter == null) {
            columnName = getParameterValue(table, "ColumnName", parms);
        } else {
            columnName = TextUtil.hasWildcards(TextUtil.normalizeEscapes(columnFilter, wildcardEscapes, '\\'), wildcard) ? null : wildcard.toString();
        }

        // With a WHERE clause present, rows are built only when getValue() returns a non-null
        // constant that is not equal to false. Otherwise rows stays null and an empty result is
        // returned.
        ConstantValue whereValue = table.getWhere() == null ? null : table.getWhere().getValue();
        if (table.getWhere() == null || whereValue != null && !whereValue.equals(false)) {
            // Dispatch uses the table's own name, compared case-insensitively. A name that matches
            // no branch leaves rows null, which produces an empty result.
            if (TextUtil.equalsIgnoreCase("sys_catalogs", table.getName())) {
                // The custom mapping lists passed here are filled by the matching schema getter,
                // which getColumns ran earlier when the query named a table. If that did not
                // happen, null is passed and no custom values are set.
                rows = buildCatalogRows(customCatalogs);

            } else if (TextUtil.equalsIgnoreCase("sys_schemas", table.getName())) {
                rows = buildSchemaRows(catalog);

            } else if (TextUtil.equalsIgnoreCase("sys_tables", table.getName())) {
                // TableType can carry several values, one per operand found in the WHERE clause;
                // null means no type restriction was given.
                rows = buildTableRows(catalog, schema, tableName, getParameterValues(table, "TableType", parms), customTables);

            } else if (TextUtil.equalsIgnoreCase("sys_views", table.getName())) {
                rows = buildViewRows(catalog, schema, tableName, customViews);

            } else if (TextUtil.equalsIgnoreCase("sys_tablesviews", table.getName())) {
                rows = buildTablesViewsRows(catalog, schema, tableName);

            } else if (TextUtil.equalsIgnoreCase("sys_tablecolumns", table.getName())) {
                // IsKey set to true selects MODE_PRIMARY_KEYS, so only key columns come back and
                // each is marked as a key; otherwise every column is listed.
                rows = buildColumnRows(catalog, schema, tableName, columnName,
                    TextUtil.toBoolean(getParameterValue(table, "IsKey", parms), false) ? MODE_PRIMARY_KEYS : MODE_PLAIN, isPseudoColumn, customTableColumns);

            } else if (TextUtil.equalsIgnoreCase("sys_viewcolumns", table.getName())) {
                rows = buildColumnRows(catalog, schema, tableName, columnName,
                    TextUtil.toBoolean(getParameterValue(table, "IsKey", parms), false) ? MODE_PRIMARY_KEYS : MODE_PLAIN, isPseudoColumn, customViewColumns);

            } else if (TextUtil.equalsIgnoreCase("sys_indexes", table.getName())) {
                rows = buildIndexRows(catalog, schema, tableName);

            } else if (TextUtil.equalsIgnoreCase("sys_procedures", table.getName())) {
                // Procedure filters are read with exact matching only. The ProcedureName value
                // becomes procedureFilter; without wildcards its literal goes to the lookup, and
                // with wildcards the lookup gets null and buildProcedureRows applies a LIKE
                // filter.
                String procedureCatalog = getParameterValue(table, "CatalogName", parms);
                String procedureSchema = getParameterValue(table, "SchemaName", parms);
                String pattern = getParameterValue(table, "ProcedureName", parms);
                String type = getParameterValue(table, "ProcedureType", parms);
                procedureFilter = pattern;
                rows = buildProcedureRows(procedureCatalog, procedureSchema, TextUtil.hasWildcards(procedureFilter, wildcard) ? null : wildcard.toString(), type);

            } else if (TextUtil.equalsIgnoreCase("sys_procedureparameters", table.getName())) {
                String procedureCatalog = getParameterValue(table, "CatalogName", parms);
                String procedureSchema = getParameterValue(table, "SchemaName", parms);
                String pattern = getParameterValue(table, "ProcedureName", parms);
                // This exact ColumnName value is applied on top of the columnFilter captured
                // above, so both can narrow the parameter rows.
                String columnPattern = getParameterValue(table, "ColumnName", parms);
                procedureFilter = pattern;
                rows = buildProcedureParameterRows(procedureCatalog, procedureSchema, TextUtil.hasWildcards(procedureFilter, wildcard) ? null : wildcard.toString(), columnPattern);

            } else if (TextUtil.equalsIgnoreCase("sys_keycolumns", table.getName())) {
                boolean isForeign = TextUtil.toBoolean(getParameterValue(table, "IsForeignKey", parms), false);
                // IsForeignKey wins over IsKey. Neither flag yields MODE_KEYED, which lists
                // primary-key rows followed by imported foreign-key rows.
                int keyMode = isForeign ? MODE_FOREIGN_KEYS : (TextUtil.toBoolean(getParameterValue(table, "IsKey", parms), false) ? MODE_PRIMARY_KEYS : MODE_KEYED);
                rows = buildKeyColumnRows(catalog, schema, tableName, columnName, keyMode, isPseudoColumn, null);

            } else if (TextUtil.equalsIgnoreCase("sys_foreignkeys", table.getName())) {
                // FOREIGNKEY_TYPE_EXPORT selects MODE_EXPORTED_KEYS, which buildForeignKeyRows treats
                // as the export lookup. Any other value, or none, gives the import lookup.
                int type = TextUtil.equalsIgnoreCase("FOREIGNKEY_TYPE_EXPORT", getParameterValue(table, "ForeignKeyType", parms)) ? MODE_EXPORTED_KEYS : MODE_IMPORTED_KEYS;
                rows = buildForeignKeyRows(catalog, schema, tableName, columnName, type, isPseudoColumn, null);

            } else if (TextUtil.equalsIgnoreCase("sys_connection_props", table.getName()) ||
                    TextUtil.equalsIgnoreCase("sys_connection_properties", table.getName())) {
                // construct sys_connection_props records
                PropertyList properties = ProductInfo.getConnectionProperties();

                List<String> propNames = connection.getPropertyNames();

                // update current config values
                for (int i = 0; i < properties.size(); i++) {
                    // A missing PropertyName becomes an empty string, so the equalsIgnoreCase
                    // checks below never run on null.
                    String propertyName = TextUtil.nullToEmpty(properties.getRow(i).get("PropertyName"));
                    // The runtime key and the OAuth client id and secret are never copied into the
                    // Value column, even when they are set on the connection.
                    if (!propertyName.equalsIgnoreCase("RTK") && !propertyName.equalsIgnoreCase("OAuthClientId") && !propertyName.equalsIgnoreCase("OAuthClientSecret")) {
                        // List.contains compares with equals, so the value is copied only when the
                        // connection reports the property under exactly the same case.
                        if (propNames.contains(propertyName)) {
                            properties.getRow(i).set("Value", connection.getProperty(propertyName));
                        }
                    }
                }

                for (int j = 0; j < propNames.size(); j++) {
                    // The lower-cased name is used both as the row's name and as the key for
                    // reading its value from the connection.
                    String propertyName = propNames.get(j).toLowerCase();
                    // The exclusions are substring tests, so any session property whose name
                    // merely contains one of these words is left out; for example
                    // _persist_myrtkdata is skipped.
                    if (propertyName.startsWith("_persist_") && !propertyName.contains("rtk") && !propertyName.contains("oauthclientid") && !propertyName.contains("oauthclientsecret")) {
                        // Eleven values are added positionally against PropertyList.COLUMNS, so
                        // their order must follow that column list. The fixed text marks the row
                        // as a non-required session property in the Session category.
                        ArrayList propArr = new ArrayList();
                        propArr.add(propertyName);
                        propArr.add("This is a session property, used to save information about this connection.");
                        propArr.add("String");
                        propArr.add("");
                        propArr.add("");
                        propArr.add("Session");
                        propArr.add("false");
                        propArr.add(connection.getProperty(propertyName));
                        propArr.add("True");
                        propArr.add("True");
                        propArr.add(propertyName);
                        properties.addRow((String[])propArr.toArray(new String[propArr.size()]), PropertyList.COLUMNS);
                    }
                }

                // Called once, after every row has been added and before the rows are read.
                properties.complete();
                rows = properties.getRows();
            } else if (TextUtil.equalsIgnoreCase("sys_sqlinfo", table.getName())) {
                // sys_sqlinfo ignores the parameter lookups above and filters its full row list in
                // memory by a single comparison in the WHERE clause.
                rows = selectSqlInfoRows(table.getWhere(), connection);
            } else if (TextUtil.equalsIgnoreCase("sys_querystats", table.getName())) {
                String id = getParameterValue(table, "Id", parms);
                String connectionId = getParameterValue(table, "ConnectionId", parms);
                // Either filter may be null when the WHERE clause does not name it.
                rows = buildQueryStatRows(connectionId, id);
            } else if (TextUtil.equalsIgnoreCase("sys_syncstatus", table.getName())) {
                String syncQuery = getParameterValue(table, "Query", parms);
                rows = buildSyncStatusRows(syncQuery);
            } else if (TextUtil.equalsIgnoreCase("sys_identity", table.getName())) {
                rows = buildIdentityRows();
            } else if (TextUtil.equalsIgnoreCase("sys_options", table.getName())) {
                rows = buildStaticOptionRows(table.getWhere());
            } else if (TextUtil.equalsIgnoreCase("sys_information", table.getName())) {
                rows = buildInformationRows();
            }

        }

        // A branch that produced no list still yields a valid, empty result set.
        return new MetadataResultSet(rows == null ? new ArrayList() : rows, table, this.connection, null);
    }

    /**
     * One row per catalog. Each custom mapping copies the catalog property named by sourceColumn
     * into a column named by name. A failed lookup is rethrown as ConfigException with the
     * GetSchemas label, and a null catalog array gives an empty list.
     */
    private List<Result> buildCatalogRows(List<ColumnMapping> customColumns) throws ConfigException {
        SchemaInfo[] catalogs = null;
        try {
            catalogs = connection.getCatalogs();
        } catch (Exception e) {
            throw new ConfigException("GetSchemas", TextUtil.errorMessage(e), e);
        }

        List<Result> rows = new ArrayList();

        if (catalogs != null) {
            for (SchemaInfo catalog : catalogs) {
                Result rec = Rows.create();
                rec.set("CatalogName", catalog.getName());
                if (customColumns != null) {
                    for (ColumnMapping m : customColumns) {
                        rec.set(m.name, catalog.getProperty(m.sourceColumn));
                    }
                }
                rows.add(rec);
            }
        }

        return rows;
    }

    /**
     * inputCatalog may be null when the query does not name a catalog. A failed lookup is rethrown
     * as ConfigException with the GetCatalogs label, and a null result gives no rows.
     */
    private List<Result> buildSchemaRows(String inputCatalog) throws ConfigException {
        SchemaInfo[] schemas = null;
        try {
            schemas = connection.getSchemas(inputCatalog);
        } catch (Exception e) {
            throw new ConfigException("GetCatalogs", TextUtil.errorMessage(e), e);
        }

        List<Result> rows = new ArrayList();

        if (schemas != null) {
            for (SchemaInfo schema : schemas) {
                Result rec = Rows.create();

                rec.set("CatalogName", schema.getCatalog());
                rec.set("SchemaName", schema.getSchema());

                rows.add(rec);
            }
        }

        return rows;
    }

    private List<Result> buildTableRows(String catalog, String schema, String tableName, String[] tableType, List<ColumnMapping> customColumns) throws ConfigException {
        TableListOptions flags = new TableListOptions();
        // Catalog schemas are expanded unless the connection option turns this off. System tables
        // are never requested. Sorting is read from the process-wide ProviderOptions.current, not
        // from the connection.
        flags.expandCatalogSchemas = this.connection.getOptionBoolean(ProviderOption.ExpandCatalogSchemas, true);
        flags.includeSystem = false;
        flags.sortTables = ProviderOptions.current.getBoolean(ProviderOption.SortTables, true);

        TableList tables = null;

        try {
            // Once a customized table-type extension is configured, the extended lookup is used
            // instead of the plain one, with the same arguments.
            if (ProviderOptions.current.getValue(ProviderOption.CustomizedTableTypeExtension, null) != null) {
                tables = connection.getTablesExtended(catalog, schema, tableName, tableType, flags);
            } else {
                tables = connection.getTables(catalog, schema, tableName, tableType, flags);
            }
        } catch (Exception e) {
            throw new ConfigException("", TextUtil.errorMessage(e), e);
        }

        // A literal filter was already passed to the lookup, so only a pattern is applied here.
        // For example, a schema filter of ks% keeps the SchemaName values ks1 and ks_logs.
        if (TextUtil.hasWildcards(schemaFilter, null) && schemaFilter != null) {
            tables.filter(MetadataList.LIKE, schemaFilter, "SchemaName");
        }

        if (TextUtil.hasWildcards(tableFilter, null) && tableFilter != null) {
            tables.filter(MetadataList.LIKE, tableFilter, "TableName");
        }

        List<Result> rows = new ArrayList();

        // Each TableInfo becomes one named row; custom mappings add their property values after
        // the five fixed fields.
        for (int i = 0; i < tables.size(); i++) {
            Result rec = Rows.create();
            TableInfo table = tables.get(i);

            rec.set("CatalogName", table.getCatalog());
            rec.set("SchemaName", table.getSchema());
            rec.set("TableName", table.getName());
            rec.set("TableType", table.getType());
            rec.set("Description", table.getDescription());

            if (customColumns != null) {
                for (ColumnMapping m : customColumns) {
                    rec.set(m.name, table.getProperty(m.sourceColumn));
                }
            }

            rows.add(rec);
        }

        return rows;
    }

    /**
     * Describes the outcome of the connection's last batch: one row per affected record with its
     * identity, the batch id and an operation label. No recorded batch gives an empty list.
     * Results come from the batch's own list when present; otherwise they are read from the cached
     * LastResultInfo result set.
     */
    private List<Result> buildIdentityRows() throws Exception {
        BatchInfo info = connection.getLastBatch();

        List<Result> rows = new ArrayList<Result>();
        if (info != null) {
            // Uses the target table's first key column as the identity; an empty name means no key
            // was found.
            String idCol = getPrimaryKeyName(info.getTable(), connection);

            List<Result> batch = info.getResults();
            String batchId = info.getBatchId();
            Query query = info.getQuery();
            // Statement types other than the four handled below, or a missing query, keep the
            // label UNKNOWN.
            String type = "UNKNOWN";
            if (query != null) {
                if (query.getType() == StatementType.INSERT) {
                    type = "INSERTED";
                } else if (query.getType() == StatementType.UPDATE) {
                    type = "UPDATED";
                } else if (query.getType() == StatementType.DELETE) {
                    type = "DELETED";
                } else if (query.getType() == StatementType.UPSERT) {
                    type = "UPSERTED";
                }
            }
            if (batch != null) {
                for (Result r : batch) {
                    Result rec = Rows.create();

                    // Without a known key column the identity is read from an Id field of the
                    // batch result.
                    String identity = r.get(TextUtil.isNullOrEmpty(idCol) ? "Id" : idCol);
                    rec.set("Id", identity);
                    rec.set("Batch", batchId);
                    rec.set("Operation", type);

                    // A missing or unparsable Success value counts as failure. A failure with a
                    // non-empty error becomes a Message of code:error, or just FAILED when there
                    // is no code; for example code 404 with error Not found gives 404:Not found.
                    if (!TextUtil.toBoolean(r.get("Success"), false)) {
                        String error = r.get("ErrorMessage");
                        String errorCode = r.get("ErrorStatusCode");
                        if (!TextUtil.isNullOrEmpty(error)) {
                            String fmtErr = TextUtil.isNullOrEmpty(errorCode) ? "FAILED" : errorCode + ":" + error;
                            rec.set("Message", fmtErr);
                        }
                    }

                    rows.add(rec);
                }
            } else {
                ResultCache resultCache = connection.getResultCache();
                DataTypeResultSet rs;
                ResultSetSource cols;

                // A missing cache entry, or any failure opening it, ends the method quietly with
                // the rows gathered so far, which is none at this point.
                try {
                    rs = resultCache.getResultSet("LastResultInfo");
                    cols = new ResultSetSource(rs.getColumns());
                } catch (Exception e) {
                    return rows;
                }

                try {
                    int success = cols.findColumn("Success", null);
                    int statusCode = cols.findColumn("ErrorStatusCode", null);
                    int message = cols.findColumn("ErrorMessage", null);
                    // A position of -1 means no identity column, so those rows carry no Id.
                    int identity = TextUtil.isNullOrEmpty(idCol) ? -1 : cols.findColumn(idCol, null);
                    while (rs.next()) {
                        Result rec = Rows.create();
                        if (identity > -1) {
                            String id = (String)rs.getObject(identity, Types.VARCHAR);
                            rec.set("Id", id);
                        }
                        rec.set("Batch", batchId);
                        rec.set("Operation", type);

                        boolean isSuccess = (Boolean)rs.getObject(success, Types.BOOLEAN);
                        if (!isSuccess) {
                            String error = (String)rs.getObject(message, Types.VARCHAR);
                            String errorCode = (String)rs.getObject(statusCode, Types.VARCHAR);
                            if (!TextUtil.isNullOrEmpty(error)) {
                                String fmtErr = TextUtil.isNullOrEmpty(errorCode) ? "FAILED" : errorCode + ":" + error;
                                rec.set("Message", fmtErr);
                            }
                        }

                        rows.add(rec);
                    }
                } finally {
                    try {
                        rs.close();
                    } catch (Exception e) {}
                }
            }
        }
        return rows;
    }

    /**
     * One row per index column. The lookup has no try block, so its exceptions reach the caller
     * directly. Boolean and numeric fields are stringified, so isUnique true becomes the text
     * true.
     */
    private List<Result> buildIndexRows(String catalog, String schema, String tableName) throws ConfigException {
        IndexList indexes = null;

        indexes = connection.getIndexes(catalog, schema, tableName);

        if (TextUtil.hasWildcards(schemaFilter, null) && schemaFilter != null) {
            indexes.filter(MetadataList.LIKE, schemaFilter, "SchemaName");
        }

        if (TextUtil.hasWildcards(tableFilter, null) && tableFilter != null) {
            indexes.filter(MetadataList.LIKE, tableFilter, "TableName");
        }

        List<Result> rows = new ArrayList();

        for (int i = 0; i < indexes.size(); i++) {
            IndexInfo index = indexes.get(i);
            Result rec = Rows.create();

            rec.set("CatalogName", index.getCatalog());
            rec.set("SchemaName", index.getSchema());
            rec.set("TableName", index.getTableName());
            rec.set("IndexName", index.getIndexName());
            rec.set("ColumnName", index.getColumnName());
            rec.set("IsUnique", index.isUnique() + "");
            rec.set("IsPrimary", index.isPrimary() + "");
            rec.set("Type", index.getType() + "");
            rec.set("SortOrder", index.getSortOrder());
            rec.set("Ordinal_Position", index.getOrdinal() + "");

            rows.add(rec);
        }

        return rows;
    }

    /**
     * IsUpdateable is computed with the type forced to VIEW, so it is false unless the view's own
     * IsUpdateable property says otherwise.
     */
    private List<Result> buildViewRows(String catalog, String schema, String tableName, List<ColumnMapping> customColumns) throws ConfigException {
        TableList views = connection.getViews(catalog, schema, tableName);

        if (TextUtil.hasWildcards(schemaFilter, null) && schemaFilter != null) {
            views.filter(MetadataList.LIKE, schemaFilter, "SchemaName");
        }

        if (TextUtil.hasWildcards(tableFilter, null) && tableFilter != null) {
            views.filter(MetadataList.LIKE, tableFilter, "TableName");
        }

        List<Result> rows = new ArrayList();

        for (int i = 0; i < views.size(); i++) {
            Result rec = Rows.create();
            TableInfo v = views.get(i);

            rec.set("CatalogName", v.getCatalog());
            rec.set("SchemaName", v.getSchema());
            rec.set("TableName", v.getName());
            rec.set("TableType", v.getType());
            rec.set("Description", v.getDescription());
            rec.set("IsUpdateable", isUpdatable(v, "VIEW"));

            if (customColumns != null) {
                for (ColumnMapping m : customColumns) {
                    rec.set(m.name, v.getProperty(m.sourceColumn));
                }
            }

            rows.add(rec);
        }

        return rows;
    }

    /**
     * Builds positional rows instead of named ones. The values must line up with
     * tablesViewsColumns: six fixed fields, then one slot per custom table mapping, then one per
     * custom view mapping. It therefore depends on getSysTablesViewsSchema having filled
     * columnIndexByName first, and its customTables and customViews loops must stay in that order.
     */
    private List<Result> buildTablesViewsRows(String catalog, String schema, String tableName) throws ConfigException {
        TableList tables = connection.getTablesAndViews(catalog, schema, tableName, false);

        if (TextUtil.hasWildcards(schemaFilter, null) && schemaFilter != null) {
            tables.filter(MetadataList.LIKE, schemaFilter, "SchemaName");
        }

        if (TextUtil.hasWildcards(tableFilter, null) && tableFilter != null) {
            tables.filter(MetadataList.LIKE, tableFilter, "TableName");
        }

        // Sorting happens on the filtered list, before rows are built, so the output order is the
        // sorted order.
        if (connection.getOptionBoolean(ProviderOption.SortTables, true)) {
            tables.sort();
        }

        List<Result> rows = new ArrayList();

        for (int r = 0; r < tables.size(); r++) {
            Vector row = new Vector(columnIndexByName.size());
            TableInfo t = tables.get(r);

            row.add(t.getCatalog());
            row.add(t.getSchema());
            row.add(t.getName());
            row.add(t.getType());
            row.add(t.getDescription());
            row.add(isUpdatable(t, null));

            // Anything that is not TABLE, compared case-insensitively, is treated as a view. With
            // one table mapping and one view mapping, a VIEW row ends with null followed by the
            // view's property value, eight values in all.
            boolean isTable = TextUtil.equalsIgnoreCase("TABLE", t.getType());

            if (customTables != null) {
                for (ColumnMapping m : customTables) {
                    if (isTable) {
                        row.add(t.getProperty(m.sourceColumn));
                    } else {
                        row.add(null);
                    }
                }
            }

            if (customViews != null) {
                for (ColumnMapping m : customViews) {
                    if (isTable) {
                        row.add(null);
                    } else {
                        row.add(t.getProperty(m.sourceColumn));
                    }
                }
            }

            // The shared name-to-position map lets the row answer lookups by column name while
            // storing values by position.
            rows.add(new WrappedResult(new RowRecord("", new IndexedRow(false, columnIndexByName, row, null)), true));
        }

        return rows;
    }

    /**
     * Lists columns of the matching tables with their type, size and flag fields. A failed lookup
     * is logged and leaves cols empty, so the method returns zero rows instead of throwing; with
     * no rows, the KeyColumnSet cast inside the loop never runs.
     */
    private List<Result> buildColumnRows(String catalog, String schema, String tableName,
        String columnName, int keyMode, boolean isPseudoColumn, List<ColumnMapping> customColumns) throws ConfigException {
        ResultSetSource cols = new ResultSetSource();

        // MODE_PRIMARY_KEYS (3) is also >= MODE_KEYED (2), so it takes this branch. The
        // KeyColumnSet cast further down relies on cols coming from getColumnsWithKeys.
        if (keyMode >= MODE_KEYED) {
            try {
                cols = connection.getColumnsWithKeys(catalog, schema, tableName);
            } catch (Exception e) {
                connection.log(Errors.describe(e), 1);
            }

        } else {
            ColumnOptions options = new ColumnOptions();
            // Hidden columns are included so that IsHidden can be reported. The API-call column is
            // added only when the ShowAPICallColumn property is set.
            options.includeHidden = true;
            options.refresh = false;
            options.includeKeys = true;
            if (connection.getProperty("ShowAPICallColumn", false)) {
                options.includeApiCallColumn = true;
            }

            try {
                ColumnInfo[] columns = connection.getColumns(catalog, schema, tableName, options);
                cols = new ResultSetSource(columns);
            } catch (Exception e) {
                connection.log(Errors.describe(e), 1);
            }
        }

        // Only patterns are applied here, because literal names were already used in the lookup.
        if (TextUtil.hasWildcards(schemaFilter, null) && schemaFilter != null) {
            cols.filter(MetadataList.LIKE, schemaFilter, "SchemaName");
        }

        if (TextUtil.hasWildcards(tableFilter, null) && tableFilter != null) {
            cols.filter(MetadataList.LIKE, tableFilter, "TableName");
        }

        if (TextUtil.hasWildcards(columnFilter, null) && columnFilter != null) {
            cols.filter(MetadataList.LIKE, columnFilter, "ColumnName");
        }

        // Pseudo columns named in the PseudoColumns property for this table are listed even when
        // pseudo columns were not asked for.
        List<String> pseudoColumns = MetadataUtil.parsePseudoColumns(connection.getProperty("PseudoColumns"), tableName);

        List<Result> rows = new ArrayList();

        for (int index = 0; index < cols.size(); index++) {
            Result rec = Rows.create();

            ColumnInfo col = cols.getColumn(index);
            // When isPseudoColumn is false, regular columns and the listed pseudo columns pass;
            // when it is true, only pseudo columns pass. For example, with pseudo columns A and B
            // and only A listed, a plain query returns the regular columns plus A.
            boolean isPseudo = TextUtil.toBoolean(col.getProperty("IsPseudoColumn"), false);

            if (isPseudo && !isPseudoColumn && !MetadataUtil.containsColumn(pseudoColumns, col.getName())) {
                continue;
            }
            if (!isPseudo && isPseudoColumn) {
                continue;
            }
            if (keyMode == MODE_PRIMARY_KEYS && !((KeyColumnSet)cols).isKeyColumn(index)) {
                continue;
            }
            // A literal column name filters by case-insensitive equality after the lookup, because
            // the column lookup itself takes no column name.
            if (columnName != null && !TextUtil.equalsIgnoreCase(columnName, cols.getColumnName(index))) {
                continue;
            }

            rec.set("CatalogName", col.getCatalog());
            rec.set("SchemaName", col.getSchema());
            rec.set("TableName", col.getTableName());
            rec.set("ColumnName", col.getName());
            int dataType = col.getDataType();
            rec.set("DataType", dataType + "");
            // The type name comes from the connection's current type provider on every row, not
            // from the typeInfoProvider field.
            rec.set("DataTypeName", DataTypeMapper.getName(col, connection.getTypeInfoProvider()));
            // A value of -1 means unset, so Length, NumericScale and NumericPrecision are left out
            // of the row instead of being reported as -1.
            if (col.getLength() > -1) {
                rec.set("Length", col.getLength() + "");
            }
            if (col.getScale() > -1) {
                rec.set("NumericScale", col.getScale() + "");
            }
            rec.set("IsNullable", col.isNullable() + "");
            rec.set("Description", col.getDescription());
            rec.set("Ordinal", col.getOrdinal() + "");
            rec.set("IsAutoIncrement", col.isAutoIncrement() + "");
            rec.set("IsGeneratedColumn", col.isGenerated() + "");
            rec.set("IsOwnedByDb", col.isOwnedByDb() + "");
            rec.set("IsReadOnly", col.isReadOnly() + "");
            rec.set("IsKey", col.isKey() + "");
            // PrimaryKeyName is copied only for key columns.
            if (col.isKey()) {
                rec.set("PrimaryKeyName", col.getProperty("PrimaryKeyName"));
            }
            rec.set("IsArray",
                TextUtil.toBoolean(col.getProperty("IsArray"), false)
                        ? "true"
                        : "false");
            rec.set("IsPseudoColumn", isPseudo
                        ? "true"
                        : "false");

            if (col.getPrecision() > -1) {
                rec.set("NumericPrecision", col.getPrecision() + "");
            }

            // Custom mappings copy column properties after the fixed fields, so a mapping that
            // shares a fixed field's name overwrites it, except IsHidden and the key fields set
            // below.
            if (customColumns != null) {
                for (ColumnMapping m : customColumns) {
                    rec.set(m.name, col.getProperty(m.sourceColumn));
                }
            }
            rec.set("IsHidden", col.isHidden()+ "");
            // In MODE_PRIMARY_KEYS every surviving row is a key column, so IsKey is forced to true
            // over the value set earlier.
            if (keyMode == MODE_PRIMARY_KEYS) {
                rec.set("IsKey", "true");
                rec.set("IsForeignKey", "false");
            }
            rows.add(rec);
        }

        return rows;
    }

    private List<Result> buildKeyColumnRows(String catalog, String schema, String tableName,
        String columnName, int keyMode, boolean isPseudoColumn, List<ColumnMapping> customColumns) throws Exception {

        // MODE_FOREIGN_KEYS is served by the import lookup and MODE_PRIMARY_KEYS by primary keys
        // only. Every other mode concatenates both lists.
        if (keyMode == MODE_FOREIGN_KEYS) {
            return buildForeignKeyRows(catalog, schema, tableName, columnName, MODE_IMPORTED_KEYS, isPseudoColumn, customColumns);
        } else if (keyMode == MODE_PRIMARY_KEYS) {
            return buildPrimaryKeyRows(catalog, schema, tableName);
        }

        // The primary-key list is a new ArrayList, so the foreign-key rows can be appended to it.
        // Neither list is narrowed by columnName, isPseudoColumn or the wildcard filters.
        List<Result> keyRows = buildPrimaryKeyRows(catalog, schema, tableName);

        keyRows.addAll(buildForeignKeyRows(catalog, schema, tableName, columnName, MODE_IMPORTED_KEYS, isPseudoColumn, customColumns));

        return keyRows;
    }

    /**
     * Takes the key-flagged columns from the key-aware lookup in their lookup order. Unlike
     * buildColumnRows, lookup failures are not caught here and reach the caller.
     */
    private List<Result> buildPrimaryKeyRows(String catalog, String schema, String tableName) throws ConfigException {
        ResultSetSource pk = null;
        ResultSetSource cols = connection.getColumnsWithKeys(catalog, schema, tableName);

        pk = new ResultSetSource();

        for (ColumnInfo col : cols.getColumns()) {
            if (col.isKey()) {
                pk.addColumn(col);
            }
        }

        return buildPrimaryKeyRecords(pk.getColumns());
    }

    private List<Result> buildForeignKeyRows(String catalog, String schema, String tableName,
        String columnName, int keyMode, boolean isPseudoColumn, List<ColumnMapping> customColumns) throws ConfigException {
        // Starting from an empty array means a failed lookup produces an empty list instead of a
        // null error.
        ForeignKeyInfo[] keys = new ForeignKeyInfo[0];

        // Only MODE_EXPORTED_KEYS requests exported keys. Every other mode falls through to
        // imported keys. A lookup failure is logged and yields zero rows, not an error.
        if (keyMode == MODE_EXPORTED_KEYS) {
            try {
                keys = connection.getForeignKeys(catalog, schema, tableName, 2);
            } catch (Exception e) {
                connection.log(Errors.describe(e), 1);
            }

            return buildForeignKeyRecords(keys, "FOREIGNKEY_TYPE_EXPORT");

        }

        try {
            keys = connection.getForeignKeys(catalog, schema, tableName, 1);
        } catch (Exception e) {
            connection.log(Errors.describe(e), 1);
        }

        return buildForeignKeyRecords(keys, "FOREIGNKEY_TYPE_IMPORT");
    }

    /**
     * procedureName is a literal or null; a null name fetches all procedures, which the
     * procedureFilter pattern then narrows.
     */
    private List<Result> buildProcedureRows(String catalog, String schema, String procedureName, String type) throws ConfigException {
        ProcedureList procs = connection.getProcedures(catalog, schema, procedureName, false);

        if (TextUtil.hasWildcards(schemaFilter, null) && schemaFilter != null) {
            procs.filter(MetadataList.LIKE, schemaFilter, "SchemaName");
        }

        if (TextUtil.hasWildcards(procedureFilter, null) && procedureFilter != null) {
            procs.filter(MetadataList.LIKE, procedureFilter, "ProcedureName");
        }

        // ProcedureType is always applied through LIKE, even without wildcards, so a plain value
        // such as FUNCTION acts as an exact match.
        if (!TextUtil.isNullOrEmpty(type)) {
            procs.filter(MetadataList.LIKE, type, "ProcedureType");
        }

        List<Result> rows = new ArrayList();

        for (int i = 0; i < procs.size(); i++) {
            Result rec = Rows.create();
            ProcedureInfo p = procs.get(i);

            rec.set("CatalogName", p.getCatalog());
            rec.set("SchemaName", p.getSchema());
            rec.set("ProcedureName", p.getName());
            rec.set("Description", p.getDescription());
            rec.set("ProcedureType", p.getType());

            rows.add(rec);
        }

        return rows;
    }

    /**
     * procedure is a literal or null, as for buildProcedureRows. The columnFilter pattern from the
     * last query and the exact column value are both applied when present.
     */
    private List<Result> buildProcedureParameterRows(String catalog, String schema, String procedure, String column) throws ConfigException {
        ProcedureParameterList params = connection.getProcedureParameters(catalog, schema, procedure);

        if (TextUtil.hasWildcards(schemaFilter, null) && schemaFilter != null) {
            params.filter(MetadataList.LIKE, schemaFilter, "SchemaName");
        }

        if (TextUtil.hasWildcards(procedureFilter, null) && procedureFilter != null) {
            params.filter(MetadataList.LIKE, procedureFilter, "ProcedureName");
        }

        if (TextUtil.hasWildcards(columnFilter, null) && columnFilter != null) {
            params.filter(MetadataList.LIKE, columnFilter, "ColumnName");
        }

        if (!TextUtil.isNullOrEmpty(column)) {
            params.filter(MetadataList.LIKE, column, "ColumnName");
        }

        List<Result> rows = new ArrayList();

        for (int i = 0; i < params.size(); i++) {
            Result rec = Rows.create();
            ProcedureParameter param = params.get(i);
            rec.set("CatalogName", param.getCatalog());
            rec.set("SchemaName", param.getSchema());
            rec.set("ProcedureName", param.getProcedureName());
            rec.set("ColumnName", param.getName());
            rec.set("Direction", param.getDirection() + "");
            rec.set("DataType", param.getDataType() + "");
            rec.set("DataTypeName", param.getTypeName());
            rec.set("NumericPrecision", param.getPrecision() + "");
            rec.set("Length", param.getLength() + "");
            // The key must match, character for character, the column name defined in
            // getSysProcedureParametersSchema, or the value is not found under that column.
            rec.set("NumbericScale", param.getScale() + "");
            rec.set("IsNullable", param.isNullable() + "");
            rec.set("IsRequired", param.isRequired() + "");
            rec.set("IsArray",
                TextUtil.toBoolean(param.getProperty("IsArray"), false)
                        ? "true"
                        : "false");
            rec.set("Description", param.getDescription());
            rec.set("Ordinal", param.getOrdinal() + "");
            rows.add(rec);
        }

        return rows;
    }

    /**
     * A non-empty query text is parsed only to get its target, which restricts the sync entries;
     * an empty text leaves the filter null and lists every entry.
     */
    private List<Result> buildSyncStatusRows(String query) throws Exception {
        List<Result> rows = new ArrayList<Result>();
        QualifiedName target = null;

        if (!TextUtil.isNullOrEmpty(query)) {
            target = Query.parse(query).getTarget();
        }

        SyncStatusReader reader = SyncStatusReader.open(connection, connection.getSyncContext());

        reader.setFilter(target);

        while (reader.next()) {
            Result rec = Rows.create();
            rec.set("ReplicateId", reader.getReplicateId());
            rec.set("Query", reader.getQuery());
            rec.set("Source", reader.getSource());
            rec.set("Destination", reader.getDestination());
            rec.set("Other", reader.getOther());

            // Times are written in an ISO-style pattern with offset, and only when present;
            // AffectedRows is always written.
            if (reader.getLastModTime() != null) {
                rec.set("LastModTime", reader.getLastModTime().format("yyyy-MM-dd'T'HH:mm:ssZ"));
            }
            if (reader.getLastRunTime() != null) {
                rec.set("LastRunTime", reader.getLastRunTime().format("yyyy-MM-dd'T'HH:mm:ssZ"));
            }
            rec.set("AffectedRows", reader.getAffectedRows() + "");
            if (reader.getInfo() != null) {
                rec.set("Info", reader.getInfo());
            }
            if (reader.getStatus() != null) {
                rec.set("Status", reader.getStatus());
            }


            rows.add(rec);
        }

        return rows;
    }

    private List<Result> buildQueryStatRows(String connId, String id) throws ConfigException {
        List<Result> rows = new ArrayList<Result>();
        // Each QueryStat becomes one row through toQueryStatRow, in the order the registry returns
        // them.
        QueryStat[] stats = QueryStatsRegistry.getQueries(connId, id);
        for (QueryStat stat : stats) {
            rows.add(toQueryStatRow(stat));
        }
        return rows;
    }

    private static Result toQueryStatRow(QueryStat q) throws ConfigException {
        Result rec = Rows.create();
        rec.set("Id", q.id);
        rec.set("ConnectionId", q.connectionId);
        rec.set("Sql", q.sql);
        rec.set("IsRunning", q.running ? "true" : "false");
        // StartTime uses a space-separated pattern without offset, unlike the sync status times; a
        // missing start time stays null.
        rec.set("StartTime", q.startTime == null ? null : q.startTime.format("yyyy-MM-dd HH:mm:ss"));
        rec.set("AffectedRows", q.affectedRows + "");
        return rec;
    }

    /**
     * Returns the columns of sys_catalogs.
     */
    private ResultSetSource getSysCatalogsSchema() throws ConfigException {
        // Plain lazy initialisation under the shared lock: the first caller builds the list and
        // later callers reuse it. Custom catalog columns are parsed once, inside this block.
        synchronized (lock) {
            if (catalogsColumns == null) {
                catalogsColumns = new ArrayList();
                String tableName = "sys_catalogs";

                int i = 0;
                // Ordinals come from i++, so the fixed column is 0 and custom columns continue at
                // 1, 2 and so on.
                catalogsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null, false));

                // Add custom columns, if any.
                ensureCustomCatalogs();
                if (customCatalogs != null) {
                    for (ColumnMapping columnMapping : customCatalogs) {
                        catalogsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                            columnMapping.name, "255", i++, "string", false, true, null, "", "", "", false, null, false));
                    }
                }
            }
        }
        return new ResultSetSource(catalogsColumns.toArray(new ColumnInfo[catalogsColumns.size()]));
    }

    /**
     * Returns the columns of sys_schemas.
     */
    private ResultSetSource getSysSchemasSchema() throws ConfigException {
        synchronized (lock) {
            if (schemasColumns == null) {
                schemasColumns = new ArrayList();
                String tableName = "sys_schemas";

                int i = 0;
                schemasColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                schemasColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "SchemaName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(schemasColumns.toArray(new ColumnInfo[schemasColumns.size()]));
    }

    /**
     * Returns the columns of sys_tablesviews.
     */
    private ResultSetSource getSysTablesViewsSchema() throws ConfigException {
        synchronized (lock) {
            if (tablesViewsColumns == null) {
                tablesViewsColumns = new ArrayList();
                String tableName = "sys_tablesviews";

                int i = 0;
                tablesViewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                tablesViewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "SchemaName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                tablesViewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "TableName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                tablesViewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "TableType", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                tablesViewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Description", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                tablesViewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsUpdateable", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));

                // The custom columns here are the table mappings followed by the view mappings,
                // matching the slot order buildTablesViewsRows writes.
                customTablesViews = collectCustomTables();
                if (customTablesViews != null) {
                    for (ColumnMapping mapping : customTablesViews) {
                        tablesViewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                            mapping.name, "255", i++, "string", false, true, null, "", "", "", false, null, false));
                    }
                }

                // i equals the number of definitions added, so the map covers every column; with
                // two custom mappings it holds eight entries, from catalogname at 0 to the last
                // custom name at 7.
                columnIndexByName = new HashMap();
                for (int j = 0; j < i; j++) {
                    columnIndexByName.put(tablesViewsColumns.get(j).getName().toLowerCase(), j);
                }
            }
        }

        return new ResultSetSource(tablesViewsColumns.toArray(new ColumnInfo[tablesViewsColumns.size()]));
    }

    /**
     * Returns the columns of sys_tables.
     */
    private ResultSetSource getSysTablesSchema() throws ConfigException {
        synchronized (lock) {
            if (tablesColumns == null) {
                tablesColumns = new ArrayList();
                String tableName = "sys_tables";

                int i = 0;
                tablesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                tablesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "SchemaName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                tablesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "TableName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                tablesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "TableType", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                tablesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Description", "512", i++, "string", false, true, "true", "", "", "", false, null, false));

                // Add custom columns, if any.
                ensureCustomTables();
                if (customTables != null) {
                    for (ColumnMapping columnMapping : customTables) {
                        tablesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                            columnMapping.name, "255", i++, "string", false, true, null, "", "", "", false, null, false));
                    }
                }
            }
        }
        return new ResultSetSource(tablesColumns.toArray(new ColumnInfo[tablesColumns.size()]));
    }

    /**
     * Returns the columns of sys_views.
     */
    private ResultSetSource getSysViewsSchema() throws ConfigException {
        synchronized (lock) {
            if (viewsColumns == null) {
                viewsColumns = new ArrayList();
                String tableName = "sys_views";

                int i = 0;
                viewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                viewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "SchemaName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                viewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "TableName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                viewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "TableType", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                viewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Description", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                viewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsUpdateable", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));


                // Add custom columns, if any.
                ensureCustomViews();
                if (customViews != null) {
                    for (ColumnMapping columnMapping : customViews) {
                        viewsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                            columnMapping.name, "255", i++, "string", false, true, null, "", "", "", false, null, false));
                    }
                }
            }
        }
        return new ResultSetSource(viewsColumns.toArray(new ColumnInfo[viewsColumns.size()]));
    }

    private ResultSetSource getSysInformationSchema() throws ConfigException {
        synchronized (lock) {
            if (informationColumns == null) {
                informationColumns = new ArrayList();
                String tableName = "sys_information";

                int i = 0;
                informationColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Product", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                informationColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Version", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                informationColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Datasource", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                informationColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "NodeId", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                informationColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "HelpURL", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                informationColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "License", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                informationColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Location", "4096", i++, "string", false, true, null, "", "", "", false, null, false));
                informationColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Environment", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                informationColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "DataSyncVersion", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                informationColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "DataSyncCategory", "255", i++, "string", false, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(informationColumns.toArray(new ColumnInfo[informationColumns.size()]));
    }

    private ResultSetSource getSysTableColumnsSchema() throws ConfigException {
        synchronized (lock) {
            if (tableColumnsCache == null) {
                tableColumnsCache = new ArrayList();

                // Add custom columns, if any.
                ensureCustomTableColumns();

                // The custom mappings must be parsed before this call, so that they are appended
                // after the fixed definitions.
                addTableColumnDefinitions(tableColumnsCache, "CData", "Cassandra", "sys_tablecolumns", customTableColumns);
            }
        }

        return new ResultSetSource(tableColumnsCache.toArray(new ColumnInfo[tableColumnsCache.size()]));
    }

    private ResultSetSource getSysViewColumnsSchema() throws ConfigException {
        synchronized (lock) {
            if (viewColumnsCache == null) {
                viewColumnsCache = new ArrayList();

                // Add custom columns, if any.
                ensureCustomViewColumns();

                addTableColumnDefinitions(viewColumnsCache, "CData", "Cassandra", "sys_viewcolumns", customViewColumns);
            }
        }

        return new ResultSetSource(viewColumnsCache.toArray(new ColumnInfo[viewColumnsCache.size()]));
    }

    /**
     * Appends the nineteen fixed column definitions shared by sys_tablecolumns and
     * sys_viewcolumns, with ordinals 0 to 18. Custom mappings follow from ordinal 19.
     */
    private static void addTableColumnDefinitions(List<ColumnInfo> columns, String source, String provider, String tableName,
        List<ColumnMapping> customColumns) throws ConfigException {

        int i = 0;
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "SchemaName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "TableName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "ColumnName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "DataType", "12", i++, "int", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "DataTypeName", "32", i++, "string", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "Length", "12", i++, "int", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "NumericScale", "5", i++, "int", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "IsNullable", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "Description", "1024", i++, "string", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "Ordinal", "12", i++, "int", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "IsAutoIncrement", "255", i++, "string", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "IsGeneratedColumn", "255", i++, "string", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "IsReadOnly", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "IsKey", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "NumericPrecision", "12", i++, "int", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "IsHidden", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "IsArray", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
        // The longer createColumn overload attaches an attribute table that sets IsPseudoColumn to
        // true on this definition, which is the same property buildColumnRows checks on columns.
        Hashtable attrs = new Hashtable();
        attrs.put("IsPseudoColumn", "true");
        columns.add(MetadataUtil.createColumn(source, provider, tableName,
            "IsPseudoColumn", "3", i++, "boolean", false, true, null, "", "", "", false, null, false, false, null, attrs));

        // Add custom columns, if any.
        if (customColumns != null) {
            for (ColumnMapping columnMapping : customColumns) {
                columns.add(MetadataUtil.createColumn(source, provider, tableName,
                    columnMapping.name, "255", i++, "string", false, true, null, "", "", "", false, null, false));
            }
        }
    }

    private ResultSetSource getSysIdentitySchema() throws ConfigException {
        synchronized (lock) {
            if (identityColumns == null) {
                identityColumns = new ArrayList();
                String tableName = "sys_identity";

                int i = 0;
                identityColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Id", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                identityColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Batch", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                identityColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Operation", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                identityColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Message", "255", i++, "string", false, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(identityColumns.toArray(new ColumnInfo[identityColumns.size()]));
    }

    private ResultSetSource getSysIndexesSchema() throws ConfigException {
        synchronized (lock) {
            if (indexesColumns == null) {
                indexesColumns = new ArrayList();
                String tableName = "sys_indexes";

                int i = 0;
                indexesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                indexesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "SchemaName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                indexesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "TableName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                indexesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IndexName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                indexesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ColumnName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                indexesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsUnique", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
                indexesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsPrimary", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
                indexesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Type", "12", i++, "short", false, true, null, "", "", "", false, null, false));
                indexesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "SortOrder", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                indexesColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Ordinal_Position", "12", i++, "short", false, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(indexesColumns.toArray(new ColumnInfo[indexesColumns.size()]));
    }

    private ResultSetSource getSysProceduresSchema() throws ConfigException {
        synchronized (lock) {
            if (proceduresColumns == null) {
                proceduresColumns = new ArrayList();
                String tableName = "sys_procedures";

                int i = 0;
                proceduresColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                proceduresColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "SchemaName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                proceduresColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ProcedureName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                proceduresColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Description", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                proceduresColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ProcedureType", "512", i++, "string", false, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(proceduresColumns.toArray(new ColumnInfo[proceduresColumns.size()]));
    }

    private ResultSetSource getSysProcedureParametersSchema() throws ConfigException {
        synchronized (lock) {
            if (procedureParametersColumns == null) {
                procedureParametersColumns = new ArrayList();
                String tableName = "sys_procedureparameters";

                int i = 0;
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "SchemaName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ProcedureName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ColumnName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Direction", "12", i++, "int", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "DataType", "12", i++, "int", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "DataTypeName", "32", i++, "string", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "NumericPrecision", "12", i++, "int", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Length", "12", i++, "int", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "NumbericScale", "5", i++, "int", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsNullable", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsRequired", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsArray", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Description", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                procedureParametersColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Ordinal", "12", i++, "int", false, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(procedureParametersColumns.toArray(new ColumnInfo[procedureParametersColumns.size()]));
    }

    private ResultSetSource getSysKeyColumnsSchema() throws ConfigException {
        synchronized (lock) {
            if (keyColumns == null) {
                keyColumns = new ArrayList();
                String tableName = "sys_keycolumns";

                int i = 0;
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "SchemaName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "TableName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ColumnName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsKey", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsForeignKey", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "PrimaryKeyName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ForeignKeyName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ReferencedCatalogName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ReferencedSchemaName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ReferencedTableName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                keyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ReferencedColumnName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(keyColumns.toArray(new ColumnInfo[keyColumns.size()]));
    }

    private ResultSetSource getSysForeignKeysSchema() throws ConfigException {
        synchronized (lock) {
            if (foreignKeyColumns == null) {
                foreignKeyColumns = new ArrayList();

                int i = 0;
                // These definitions are created under the table name sys_keycolumns and repeat the
                // sys_keycolumns column list.
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "SchemaName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "TableName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "ColumnName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "IsKey", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "IsForeignKey", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "PrimaryKeyName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "ForeignKeyName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "ReferencedCatalogName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "ReferencedSchemaName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "ReferencedTableName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
                foreignKeyColumns.add(MetadataUtil.createColumn("CData", "Cassandra", "sys_keycolumns",
                    "ReferencedColumnName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(foreignKeyColumns.toArray(new ColumnInfo[foreignKeyColumns.size()]));
    }

    private ResultSetSource getSysConnectionPropsSchema() throws ConfigException {
        String tableName;
        synchronized (lock) {
            if (connectionPropsColumns == null) {
                connectionPropsColumns = new ArrayList();

                int i = 0;
                tableName = "sys_connection_props";
                connectionPropsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Name", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                connectionPropsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ShortDescription", "2000", i++, "string", false, true, null, "", "", "", false, null, false));
                connectionPropsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Type", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                connectionPropsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Values", "2000", i++, "string", false, true, null, "", "", "", false, null, false));
                connectionPropsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Default", "2000", i++, "string", false, true, null, "", "", "", false, null, false));
                connectionPropsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Category", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                connectionPropsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Required", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
                connectionPropsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Value", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                connectionPropsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsSessionProperty", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                connectionPropsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsSensitive", "255", i++, "string", false, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(connectionPropsColumns.toArray(new ColumnInfo[connectionPropsColumns.size()]));
    }

    private ResultSetSource getSysSqlInfoSchema() throws ConfigException {
        String tableName;
        synchronized (lock) {
            if (sqlInfoColumns == null) {
                sqlInfoColumns = new ArrayList();

                tableName = "sys_sqlinfo";
                int i = 0;
                sqlInfoColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "NAME", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                sqlInfoColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "VALUE", "2000", i++, "string", false, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(sqlInfoColumns.toArray(new ColumnInfo[sqlInfoColumns.size()]));
    }

    private ResultSetSource getSysQueryStatsSchema() throws ConfigException {
        String tableName;
        synchronized (lock) {
            if (queryStatsColumns == null) {
                queryStatsColumns = new ArrayList();
                tableName = "sys_querystats";

                int i = 0;
                queryStatsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Id", "255", i++, "string", true, true, null, "", "", "", false, null, false));
                queryStatsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Sql", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                queryStatsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "StartTime", "255", i++, "timestamp", false, true, null, "", "", "", false, null, false));
                queryStatsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "IsRunning", "3", i++, "boolean", false, false, null, "", "", "", false, null, false));
                queryStatsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "AffectedRows", "255", i++, "long", false, false, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(queryStatsColumns.toArray(new ColumnInfo[queryStatsColumns.size()]));
    }

    private ResultSetSource getSysSyncStatusSchema() throws ConfigException {
        String tableName;
        synchronized (lock) {
            if (syncStatusColumns == null) {
                syncStatusColumns = new ArrayList();
                tableName = "sys_syncstatus";

                int i = 0;
                syncStatusColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "ReplicateId", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                syncStatusColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Source", "4000", i++, "string", false, true, null, "", "", "", false, null, false));
                syncStatusColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Destination", "4000", i++, "string", false, true, null, "", "", "", false, null, false));
                syncStatusColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Query", "4000", i++, "string", false, true, null, "", "", "", false, null, false));
                syncStatusColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "LastModTime", "255", i++, "timestamp", false, true, null, "", "", "", false, null, false));
                syncStatusColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "LastRunTime", "255", i++, "timestamp", false, true, null, "", "", "", false, null, false));
                syncStatusColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Status", "255", i++, "string", false, false, null, "", "", "", false, null, false));
                syncStatusColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Info", "255", i++, "string", false, false, null, "", "", "", false, null, false));
                syncStatusColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "AffectedRows", "255", i++, "long", false, false, null, "", "", "", false, null, false));
                syncStatusColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Other", "4000", i++, "string", true, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(syncStatusColumns.toArray(new ColumnInfo[syncStatusColumns.size()]));
    }

    private ResultSetSource getSysOptionsSchema() throws ConfigException {
        String tableName;
        synchronized (lock) {
            if (optionsColumns == null) {
                optionsColumns = new ArrayList();
                tableName = "sys_options";

                int i = 0;
                optionsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Name", "255", i++, "string", false, true, null, "", "", "", false, null, false));
                optionsColumns.add(MetadataUtil.createColumn("CData", "Cassandra", tableName,
                    "Value", "2000", i++, "string", false, true, null, "", "", "", false, null, false));
            }
        }
        return new ResultSetSource(optionsColumns.toArray(new ColumnInfo[optionsColumns.size()]));
    }

    /**
     * Returns the name of the first key column of the table, or an empty string.
     */
    public static String getPrimaryKeyName(TableReference table, ConnectionConfig connection) {
        // Returns the first key column in lookup order, so for a composite key only that first
        // name comes back. A null table, or any lookup exception, yields the empty string.
        String keyName = "";
        try {
            if (table != null) {
                for (ColumnInfo col : connection.getColumns(table.getCatalog(), table.getSchema(), table.getTable())) {
                    if (col.isKey()) {
                        return col.getName();
                    }
                }
                return keyName;
            }
        } catch (Exception e) {}
        return keyName;
    }

    // Parses "name=sourceColumn" entries of the given option.
    private static List<ColumnMapping> parseCustomColumns(ProviderOption option) throws ConfigException {
        // Each option value must tokenize as name, =, source and nothing more; for example
        // Owner=OwnerId gives a mapping from Owner to OwnerId. Values with an empty side are
        // skipped. Any parse error fails the whole option as ConfigException, and a missing option
        // gives an empty list.
        String[] values = ProviderOptions.current.getValues(option);
        if (values == null) {
            return new ArrayList<>();
        }
        ArrayList list = new ArrayList<>();
        for (String value : values) {
            TokenStream tokenizer = new TokenStream(value);
            try {
                String name = tokenizer.next().text;
                tokenizer.expect("=");
                String sourceColumn = tokenizer.next().text;
                if (!tokenizer.atEnd()) {
                    throw new ConfigException("ParseReference", Messages.localize("CustomizedSysTableOrViewColumns value is invalid."));
                }
                if (!TextUtil.isNullOrEmpty(name) && !TextUtil.isNullOrEmpty(sourceColumn)) {
                    // ColumnMapping is an inner class that needs an enclosing instance, so a
                    // throwaway provider with no connection is created just for it.
                    list.add((new CassandraMetadataProvider(null)).new ColumnMapping(name, sourceColumn));
                }
            } catch (Exception e) {
                throw new ConfigException("", TextUtil.errorMessage(e), e);
            }
        }
        return list;
    }

    /**
     * Each key becomes one row tagged with the given type. Missing referenced catalog or schema
     * names fall back to the connection's defaults, so those columns are filled whenever the
     * connection has defaults.
     */
    private List<Result> buildForeignKeyRecords(ForeignKeyInfo[] keys, String type) throws ConfigException {
        List list = new ArrayList<>();
        for (ForeignKeyInfo key : keys) {
            Result rec = Rows.create();
            rec.set("CatalogName", key.getCatalog());
            rec.set("SchemaName", key.getSchema());
            rec.set("TableName", key.getTableName());
            rec.set("ColumnName", key.getColumnName());
            rec.set("IsKey", "false");
            rec.set("IsForeignKey", "true");
            rec.set("PrimaryKeyName", key.getPrimaryKeyName());
            rec.set("ForeignKeyName", key.getForeignKeyName());
            String refCatalog = key.getReferencedCatalog();
            rec.set("ReferencedCatalogName", refCatalog != null ? refCatalog : connection.getDefaultCatalog());
            String refSchema = key.getReferencedSchema();
            rec.set("ReferencedSchemaName", refSchema != null ? refSchema : connection.getDefaultSchema());
            rec.set("ReferencedTableName", key.getReferencedTable());
            rec.set("ReferencedColumnName", key.getReferencedColumn());
            rec.set("ForeignKeyType", type);
            list.add(rec);
        }
        return list;
    }

    /**
     * Rows are marked as keys and not foreign keys. PrimaryKeyName is set only when the column
     * carries a non-empty value.
     */
    private static List<Result> buildPrimaryKeyRecords(ColumnInfo[] cols) throws ConfigException {
        List list = new ArrayList<>();
        for (ColumnInfo col : cols) {
            Result rec = Rows.create();
            rec.set("CatalogName", col.getCatalog());
            rec.set("SchemaName", col.getSchema());
            rec.set("TableName", col.getTableName());
            rec.set("ColumnName", col.getName());
            rec.set("IsKey", "true");
            rec.set("IsForeignKey", "false");
            String keyName = col.getProperty("PrimaryKeyName");
            if (!TextUtil.isNullOrEmpty(keyName)) {
                rec.set("PrimaryKeyName", keyName);
            }
            list.add(rec);
        }
        return list;
    }

    // Keeps the rows whose column matches the value with LIKE or =.
    private static List<Result> filterRows(String column, String operator, String value, List<Result> rows) throws ConfigException {
        List list = new ArrayList<>();
        for (Result row : rows) {
            String current = row.get(column);
            // Rows with no value in the column are always dropped. LIKE, matched
            // case-insensitively as an operator, is turned into a regex; = must match exactly as
            // an operator and compares values case-insensitively. Any other operator, such as <>,
            // keeps no rows.
            if (current != null) {
                boolean matches = false;
                if (operator.equalsIgnoreCase("LIKE")) {
                    matches = PatternMatcher.matches(current, TextUtil.likeToRegex(value));
                } else if (operator.equals("=")) {
                    matches = current.equalsIgnoreCase(value);
                }
                if (matches) {
                    list.add(row);
                }
            }
        }
        return list;
    }

    /**
     * Only a single comparison with a column on its left filters the list. Any other WHERE shape,
     * or none, returns every row. conn is forwarded only for the enhanced SQL check.
     */
    private List<Result> selectSqlInfoRows(Expression where, Connection conn) throws ConfigException {
        List list = buildSqlInfoRows(conn);
        if (where instanceof Comparison) {
            Comparison comparison = (Comparison) where;
            if (comparison.getLeft() instanceof ColumnRef && comparison.getOperator() != null && comparison.getRight() != null) {
                try {
                    return filterRows(comparison.getLeftName(), comparison.getOperator(), comparison.getRight().getValue().getString(null), list);
                } catch (Exception e) {
                    throw new ConfigException("", Errors.describe(e), e);
                }
            }
        }
        return list;
    }

    /**
     * Rebuilds the full row list on every call and returns the value of the first match, or null
     * when nothing matches.
     */
    private String getSqlInfoValue(Connection conn, String name) throws ConfigException {
        List list = filterRows("Name", "=", name, buildSqlInfoRows(conn));
        if (list.size() > 0) {
            return ((Result) list.get(0)).get("Value");
        }
        return null;
    }

    /**
     * Same single-comparison filtering as selectSqlInfoRows, applied to the process-wide option
     * rows.
     */
    private static List<Result> buildStaticOptionRows(Expression where) throws ConfigException {
        List list = buildProviderOptionRows();
        if (where instanceof Comparison) {
            Comparison comparison = (Comparison) where;
            if (comparison.getLeft() instanceof ColumnRef && comparison.getOperator() != null && comparison.getRight() != null) {
                try {
                    return filterRows(comparison.getLeftName(), comparison.getOperator(), comparison.getRight().getValue().getString(null), list);
                } catch (Exception e) {
                    throw new ConfigException("", Errors.describe(e), e);
                }
            }
        }
        return list;
    }

    /**
     * Always exactly one row, with every field taken from ProductInfo.
     */
    private List<Result> buildInformationRows() throws ConfigException {
        List list = new ArrayList<>();
        Result rec = Rows.create();
        rec.set("Product", ProductInfo.get("Product"));
        rec.set("Version", ProductInfo.get("Version"));
        rec.set("Datasource", ProductInfo.get("Datasource"));
        rec.set("NodeId", ProductInfo.get("NodeId"));
        rec.set("HelpURL", ProductInfo.get("HelpURL"));
        rec.set("License", ProductInfo.get("License"));
        rec.set("Location", ProductInfo.get("Location"));
        rec.set("Environment", ProductInfo.get("Environment"));
        rec.set("DataSyncVersion", ProductInfo.get("DataSyncVersion"));
        rec.set("DataSyncCategory", ProductInfo.get("DataSyncCategory"));
        list.add(rec);
        return list;
    }

    /**
     * One NAME and VALUE row per SQL capability, computed from the connection's capability flags
     * and options. The DIALECT row is present only when that option is actually set, so the row
     * count can vary by one between connections.
     */
    private List<Result> buildSqlInfoRows(Connection conn) throws ConfigException {
        List list = new ArrayList<>();
        String aggregates = "";
        if (hasCapability("aggs")) {
            aggregates = "AVG, COUNT, MAX, MIN, SUM, DISTINCT";
        }
        list.add(sqlInfoRow("AGGREGATE_FUNCTIONS", aggregates));
        list.add(sqlInfoRow("COUNT", hasCapability("count") ? "YES" : "NO"));
        list.add(sqlInfoRow("IDENTIFIER_QUOTE_OPEN_CHAR", connection.getOptionString(ProviderOption.IdentifierOpenQuote, "[")));
        list.add(sqlInfoRow("IDENTIFIER_QUOTE_CLOSE_CHAR", connection.getOptionString(ProviderOption.IdentifierCloseQuote, "]")));
        StringBuilder builder = new StringBuilder();
        if (getSupportedOperators() != null) {
            for (String operator : getSupportedOperators()) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(operator);
            }
        }
        list.add(sqlInfoRow("SUPPORTED_OPERATORS", builder.toString()));
        String groupBy = "NO";
        if (hasCapability("groupby")) {
            // With groupby, groupbynorelation and groupbycollate all present, the value becomes
            // NO_RELATION, SQL_GB_COLLATE; groupby alone gives EQUALS_SELECT.
            if (hasCapability("groupbynorelation")) {
                groupBy = "NO_RELATION";
            } else {
                groupBy = "EQUALS_SELECT";
            }
            if (hasCapability("groupbycollate")) {
                groupBy = groupBy + ", SQL_GB_COLLATE";
            }
        }
        list.add(sqlInfoRow("GROUP_BY", groupBy));
        String joins = "";
        // When both joins and joinsfull are present, the joins list wins because it is tested
        // first; with neither, both join rows report NO.
        if (hasCapability("joins")) {
            joins = "LEFT, RIGHT, FULL, INNER";
        } else if (hasCapability("joinsfull")) {
            joins = "NESTED, LEFT, RIGHT, INNER, NOT_ORDERED, ALL_COMPARISON_OPS";
        }
        list.add(sqlInfoRow("OJ_CAPABILITIES", !hasCapability("joins") && !hasCapability("joinsfull") ? "NO" : joins));
        list.add(sqlInfoRow("OUTER_JOINS", !hasCapability("joins") && !hasCapability("joinsfull") ? "NO" : "YES"));
        String subqueries = "";
        // The subquery rows follow the same precedence: subqueries is tested before
        // subqueriesfull, and neither gives NO.
        if (hasCapability("subqueries")) {
            subqueries = "COMPARISON, EXISTS, IN";
        } else if (hasCapability("subqueriesfull")) {
            subqueries = "COMPARISON, EXISTS, IN, CORRELATED_SUBQUERIES, QUANTIFIED";
        }
        list.add(sqlInfoRow("SUBQUERIES", !hasCapability("subqueries") && !hasCapability("subqueriesfull") ? "NO" : subqueries));
        list.add(sqlInfoRow("STRING_FUNCTIONS", formatStringFunctions(connection.getOptionText(ProviderOption.StringFunctions))));
        list.add(sqlInfoRow("NUMERIC_FUNCTIONS", formatNumericFunctions(connection.getOptionText(ProviderOption.NumericFunctions))));
        list.add(sqlInfoRow("TIMEDATE_FUNCTIONS", formatTimeDateFunctions(connection.getOptionText(ProviderOption.TimeDateFunctions))));
        list.add(sqlInfoRow("REPLICATION_SKIP_TABLES", connection.getOptionString(ProviderOption.ReplicationSkipTables, null)));
        list.add(sqlInfoRow("REPLICATION_TIMECHECK_COLUMNS", connection.getOptionString(ProviderOption.ReplicationTimeCheckColumns, null)));
        list.add(sqlInfoRow("IDENTIFIER_PATTERN", connection.getOptionString(ProviderOption.IdentifierPattern, null)));
        list.add(sqlInfoRow("SUPPORT_TRANSACTION", connection.getOptionBoolean(ProviderOption.SupportTransaction, false) ? "YES" : "NO"));
        Object dialect = connection.getRawOption(ProviderOption.Dialect);
        if (dialect != null && !(dialect instanceof UnsetOption)) {
            list.add(sqlInfoRow("DIALECT", (String) dialect));
        }
        list.add(sqlInfoRow("KEY_PROPERTIES", connection.getOptionString(ProviderOption.KeyProperties, null)));
        list.add(sqlInfoRow("SUPPORTS_MULTIPLE_SCHEMAS", connection.getOptionBoolean(ProviderOption.SupportsMultipleSchemas, false) ? "YES" : "NO"));
        list.add(sqlInfoRow("SUPPORTS_MULTIPLE_CATALOGS", connection.getOptionBoolean(ProviderOption.SupportsMultipleCatalogs, false) ? "YES" : "NO"));
        list.add(sqlInfoRow("DataSyncVersion".toUpperCase(), ProductInfo.get("DataSyncVersion")));
        list.add(sqlInfoRow("DataSyncCategory".toUpperCase(), ProductInfo.get("DataSyncCategory")));
        list.add(sqlInfoRow("SUPPORTSENHANCEDSQL", supportsEnhancedSql(conn) ? "true" : "false"));
        // YES when any one of the three bulk capabilities is present.
        list.add(sqlInfoRow("SUPPORTS_BATCH_OPERATIONS",
                !connection.supports("bulkinsert") && !connection.supports("bulkupdate") && !connection.supports("bulkdelete") ? "NO" : "YES"));
        list.add(sqlInfoRow("SQL_CAP", getSqlCapabilities()));
        list.add(sqlInfoRow("PREFERRED_CACHE_OPTIONS", (String) connection.getOption(ProviderOption.PreferredCacheOptions)));
        list.add(sqlInfoRow("ENABLE_EF_ADVANCED_QUERY", ProviderOptions.current.getBoolean(ProviderOption.EnableEFAdvancedQuery, false) ? "YES" : "NO"));
        return list;
    }

    // One row per provider option that holds a string, boolean, integer or string list.
    private static List<Result> buildProviderOptionRows() throws ConfigException {
        ArrayList list = new ArrayList<>();
        ProviderOption[] options = ProviderOption.values();
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                ProviderOption option = options[i];
                Object value = ProviderOptions.current.getRaw(option);
                // Unset options and values of any other type are skipped. String arrays are joined
                // with a bare comma, so the array a, b becomes a,b. Rows follow the order of
                // ProviderOption.values().
                if (value != null) {
                    if (!(value instanceof String) && !(value instanceof Boolean) && !(value instanceof Integer)) {
                        if (value instanceof String[]) {
                            StringBuffer buffer = new StringBuffer();
                            String[] values = (String[]) value;
                            for (int j = 0; j < values.length; j++) {
                                if (j != 0) {
                                    buffer.append(",");
                                }
                                buffer.append(values[j]);
                            }
                            list.add(optionRow(option.name(), buffer.toString()));
                        }
                    } else {
                        list.add(optionRow(option.name(), value.toString()));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Walks the whole layer chain, outermost first, and reports whether any layer is an
     * EnhancedSqlLayer. The walk continues after a match until the chain ends.
     */
    private static boolean supportsEnhancedSql(Connection conn) {
        boolean found = false;
        ConnectionLayer layer = conn.getLayer();
        while (layer != null) {
            if (layer instanceof EnhancedSqlLayer) {
                found = true;
            }
            try {
                layer = layer.getInner();
            } catch (Exception e) {
                // A layer that cannot give its inner layer ends the chain.
                break;
            }
        }
        return found;
    }

    /**
     * Trims and upper-cases each comma-separated entry and rejoins them without spaces, so " left
     * , Right" becomes LEFT,RIGHT. A null or empty option gives the built-in default list.
     */
    private static String formatStringFunctions(String functions) {
        if (!TextUtil.isNullOrEmpty(functions)) {
            StringBuilder builder = new StringBuilder();
            String[] parts = TextUtil.split(functions, ',');
            for (String part : parts) {
                String trimmed = part.trim();
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(trimmed.toUpperCase());
            }
            return builder.toString();
        }
        return "ASCII,CHAR,CONCAT,LEFT,LTRIM,REPLACE,RIGHT,RTRIM,SOUNDEX,SPACE,SUBSTRING";
    }

    /**
     * Same normalisation as formatStringFunctions, with its own default list for numeric
     * functions.
     */
    private static String formatNumericFunctions(String functions) {
        if (!TextUtil.isNullOrEmpty(functions)) {
            StringBuilder builder = new StringBuilder();
            String[] parts = TextUtil.split(functions, ',');
            for (String part : parts) {
                String trimmed = part.trim();
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(trimmed.toUpperCase());
            }
            return builder.toString();
        }
        return "ABS,ACOS,ASIN,ATAN,CEILING,COS,COT,DEGREES,EXP,FLOOR,LOG,LOG10,PI,POWER,RADIANS,RAND,ROUND,SIGN,SIN,SQRT,TAN";
    }

    /**
     * Same normalisation again, with the date and time default list.
     */
    private static String formatTimeDateFunctions(String functions) {
        if (!TextUtil.isNullOrEmpty(functions)) {
            StringBuilder builder = new StringBuilder();
            String[] parts = TextUtil.split(functions, ',');
            for (String part : parts) {
                String trimmed = part.trim();
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(trimmed.toUpperCase());
            }
            return builder.toString();
        }
        return "CURRENT_DATE,CURRENT_TIMESTAMP,MONTH,YEAR";
    }

    private static Result sqlInfoRow(String name, String value) throws ConfigException {
        Result rec = Rows.create();
        rec.set("NAME", name);
        rec.set("VALUE", value);
        return rec;
    }

    private static Result optionRow(String name, String value) throws ConfigException {
        Result rec = Rows.create();
        rec.set("Name", name);
        rec.set("Value", value);
        return rec;
    }

    /**
     * Capability checks go to the provider's own connection field, not to the conn argument of
     * buildSqlInfoRows.
     */
    private boolean hasCapability(String capability) {
        return connection.supports(capability);
    }

    private static String getSqlCapabilities() {
        return ProductInfo.getSqlCapabilities();
    }

    /**
     * An empty type falls back to the table's own type. VIEW defaults to not updatable and every
     * other type to updatable, and a parsable IsUpdateable property overrides that default. For
     * example, a TABLE whose property is false gives false, and a VIEW without the property gives
     * false.
     */
    private static String isUpdatable(TableInfo table, String type) throws ConfigException {
        if (TextUtil.isNullOrEmpty(type)) {
            type = table.getType();
        }
        boolean updatable;
        if (TextUtil.equalsIgnoreCase("VIEW", type)) {
            updatable = false;
        } else {
            updatable = true;
        }
        return TextUtil.toBoolean(table.getProperty("IsUpdateable"), updatable) ? "true" : "false";
    }

    private static String[] getSupportedOperators() {
        return ProductInfo.getSupportedOperators();
    }

    /**
     * Both ensure calls run first, so neither list is null. The result holds the table mappings
     * followed by every view mapping, in option order.
     */
    private static List<ColumnMapping> collectCustomTables() throws ConfigException {
        ensureCustomTables();
        ensureCustomViews();
        List list = new ArrayList<>();
        for (ColumnMapping mapping : customTables) {
            list.add(mapping);
        }
        for (ColumnMapping mapping : customViews) {
            for (ColumnMapping existing : (List<ColumnMapping>) list) {
                if (existing.sameName(mapping)) {}
            }
            list.add(mapping);
        }
        return list;
    }

    /**
     * The ensure methods have no lock of their own; the schema getters call them while holding the
     * shared lock.
     */
    private static void ensureCustomCatalogs() throws ConfigException {
        if (customCatalogs == null) {
            customCatalogs = parseCustomColumns(ProviderOption.CustomizedSysCatalogs);
        }
    }

    private static void ensureCustomTables() throws ConfigException {
        if (customTables == null) {
            customTables = parseCustomColumns(ProviderOption.CustomizedSysTables);
        }
    }

    private static void ensureCustomViews() throws ConfigException {
        if (customViews == null) {
            customViews = parseCustomColumns(ProviderOption.CustomizedSysViews);
        }
    }

    private static void ensureCustomTableColumns() throws ConfigException {
        if (customTableColumns == null) {
            customTableColumns = parseCustomColumns(ProviderOption.CustomizedSysTableColumns);
        }
    }

    private static void ensureCustomViewColumns() throws ConfigException {
        if (customViewColumns == null) {
            customViewColumns = parseCustomColumns(ProviderOption.CustomizedSysViewColumns);
        }
    }

    /**
     * Returns one string per value operand found for the name in the WHERE clause, or null when
     * there is none. A parameter operand is resolved by name from parms, and a parameter that is
     * missing there raises a 400 error.
     */
    private String[] getParameterValues(TableMetadata table, String name, Parameters parms) throws Exception {
        Operand[] operands = ExpressionSearch.findValues(table.getWhere(), name);
        if (operands != null && operands.length != 0) {
            String[] values = new String[operands.length];
            for (int i = 0; i < operands.length; i++) {
                if (ExpressionUtil.isParameter(operands[i])) {
                    Parameter param = ExpressionSearch.findParameter(parms, ((ParameterExpression) operands[i]).getName());
                    if (param == null) {
                        throw ErrorFactory.create(400,
                                Messages.localize("Parameter {0} was not found in the parameter collection.",
                                new Object[]{((ParameterExpression) operands[i]).getName()}));
                    }
                    values[i] = param.getValue();
                } else {
                    ConstantValue value = operands[i].getValue();
                    if (value.getType() == DataType.NULL) {
                        values[i] = null;
                    }
                    values[i] = value.getString(null);
                }
            }
            return values;
        }
        return null;
    }

    private String getParameterValue(TableMetadata table, String name, Parameters parms) throws Exception {
        return getMetadataValue(table, name, parms, false);
    }

    // Looks the value up under the column's name, then under its alias.
    private String getMetadataValue(TableMetadata table, String name, Parameters parms, boolean allowLike) throws Exception {
        String columnName = name;
        String alias = name;
        for (NamedExpr column : table.getColumns()) {
            if (name.equalsIgnoreCase(column.getAlias()) || name.equalsIgnoreCase(column.getName())) {
                columnName = column.getName();
                alias = column.getAlias();
                break;
            }
        }
        String value = findParameterValue(table, columnName, parms, allowLike);
        if (value == null && !columnName.equalsIgnoreCase(alias)) {
            return findParameterValue(table, alias, parms, allowLike);
        }
        return value;
    }

    /**
     * allowLike is passed on so that LIKE predicates also count as values. A parameter operand
     * must exist in parms, otherwise a 400 error is raised, and a constant NULL gives null, not
     * the text null.
     */
    private String findParameterValue(TableMetadata table, String name, Parameters parms, boolean allowLike) throws Exception {
        Operand operand = ExpressionSearch.findValue(table.getWhere(), name, allowLike);
        if (operand == null) {
            return null;
        }
        if (ExpressionUtil.isParameter(operand)) {
            Parameter param = ExpressionSearch.findParameter(parms, ((ParameterExpression) operand).getName());
            if (param == null) {
                throw ErrorFactory.create(400,
                        Messages.localize("Parameter {0} was not found in the parameter collection.",
                        new Object[]{((ParameterExpression) operand).getName()}));
            }
            return param.getValue();
        }
        ConstantValue value = operand.getValue();
        if (value.getType() == DataType.NULL) {
            return null;
        }
        return value.getString(null);
    }

    /**
     * Pairs an output column name in a sys table with the property key read from each metadata
     * object.
     */
    private class ColumnMapping {
        public String name;
        public String sourceColumn;

        public ColumnMapping(String name, String sourceColumn) {
            this.name = name;
            this.sourceColumn = sourceColumn;
        }

        /**
         * Names are compared case-insensitively, so Owner and OWNER count as the same name.
         */
        public boolean sameName(ColumnMapping other) {
            if (TextUtil.equalsIgnoreCase(name, other.name)) {
                return true;
            }
            return false;
        }
    }
}
