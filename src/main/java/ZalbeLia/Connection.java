package ZalbeLia;

import java.util.Hashtable;

/**
 * A named connection and its settings (connection properties, looked up ignoring case).
 */
public class Connection implements ConnectionConfig, QueryConnection {
    /** The connections saved and not yet stopped, by name. */
    private static final Hashtable<String, Connection> saved = new Hashtable<String, Connection>();
    private final String name;
    /**
     * Keys keep the case they were set in; every lookup goes through settingKey, which ignores
     * case.
     */
    protected Hashtable<String, Object> settings = new Hashtable<String, Object>();
    protected SqlDialect dialect;
    private final ValueFormatter formatter = new ValueFormatter();
    /** The connection describes itself; its name is the descriptor's name. */
    protected final Connection descriptor = this;
    private final ResultCache resultCache = new ResultCache();
    private BatchInfo lastBatch;
    private InsertCommand lastInsert;
    /** The connection that the metadata calls opened last; close() disconnects it. */
    private CassandraConnection opened;

    public Connection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A property that is not set takes its default from the connection-property table.
     */
    @Override
    public String getProperty(String property) {
        String key = settingKey(property);
        // A property that is set returns its own value, and the defaults table is never consulted
        // for it.
        if (key != null)
            return java.util.Objects.toString(settings.get(key), null);
        // The table is flat, PROPERTY_WIDTH entries per property with the name first. DEFAULT_SLOT
        // is the default's offset within the row, so the next row starts at i + PROPERTY_WIDTH.
        String[] table = CassandraConnectionProperties.instance.getConnectionProperties();
        for (int i = 0; i < table.length; i += ConnectionProperties.PROPERTY_WIDTH) {
            if (table[i].equalsIgnoreCase(property))
                return table[i + ConnectionProperties.DEFAULT_SLOT];
        }
        return null;
    }

    /** The key of the setting of that name in any case, or null when it is not set. */
    private String settingKey(String name) {
        // When keys differ only in case, the first one the Hashtable yields wins.
        for (String key : settings.keySet()) {
            if (key.equalsIgnoreCase(name))
                return key;
        }
        return null;
    }

    @Override
    public String get(String property) {
        return getProperty(property);
    }

    /**
     * Hashtable rejects null keys and values, so a null property or value throws
     * NullPointerException.
     */
    public void setProperty(String property, String value) {
        settings.put(property, value);
    }

    /**
     * A DateTimeStringFormat property sets the formatter's date pattern.
     */
    public ValueFormatter getFormatter() {
        // The property is read on every call. Since the formatter is shared, an empty or unset
        // pattern keeps the last one set.
        String pattern = getProperty("DateTimeStringFormat");
        if (!FunctionUtils.isEmpty(pattern))
            formatter.setDateFormat(pattern);
        return formatter;
    }

    /** The Cassandra keyspace of the Database property. */
    @Override
    public String getKeyspace() {
        return getProperty("Database");
    }

    /** The keyspace: Cassandra's schema. */
    public String getSchema() {
        return getKeyspace();
    }

    /** Cassandra has no catalogs. */
    public String getCatalog() {
        return null;
    }

    @Override
    public String getTable() {
        return getProperty("Table");
    }

    /**
     * A CassandraConnection of this name, which shares the name's node pool.
     */
    private CassandraConnection open() throws Exception {
        // Each call connects anew and overwrites opened; only that latest connection is
        // disconnected by close().
        opened = new CassandraConnection(this);
        opened.connect();
        return opened;
    }

    /** A table named without its keyspace is in the connection's. */
    @Override
    public ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception {
        return open().getColumns(catalog, schema == null ? getKeyspace() : schema, table);
    }

    /**
     * The keyspaces of the server.
     */
    public SchemaInfo[] getSchemas() throws Exception {
        // Only the keyspace names are kept.
        TableRef[] keyspaces = open().listTables(null);
        String[] names = new String[keyspaces.length];
        for (int i = 0; i < names.length; i++)
            names[i] = keyspaces[i].getName();
        return SchemaInfo.fromNames(names);
    }

    public boolean getBooleanProperty(String property, boolean dflt) {
        return FunctionUtils.parseBoolean(getProperty(property), dflt);
    }

    /**
     * Offline: the data comes from the cache files, not the live source.
     */
    public boolean isFileMode() {
        return getBooleanProperty("Offline", false);
    }

    /**
     * QueryPassthrough: statements go to the server as they are written.
     */
    public boolean isPassthroughMode() {
        return getBooleanProperty("QueryPassthrough", false);
    }

    /**
     * No setting asks for statements to be initialized before their first execution.
     */
    public boolean isImmediateInit() {
        return false;
    }

    public SqlDialect getDialect() {
        return dialect;
    }

    public ObjectFactory createFactory() {
        return new StatementFactory();
    }

    /**
     * Makes the connection available by its name.
     */
    public void save() throws ConfigException {
        // A later save under the same name replaces the earlier connection.
        saved.put(name, this);
    }

    public static Connection find(String name) {
        return saved.get(name);
    }

    /**
     * The connection is no longer available by its name.
     */
    public void stop() throws ConfigException {
        // The two-argument remove only drops the entry while it still maps to this connection, so
        // stopping a replaced connection leaves its successor findable.
        saved.remove(name, this);
    }

    /** Also closes the sessions that the metadata calls opened. */
    public void close() throws ConfigException {
        // The connection is stopped first, so find() no longer returns it even when disconnect
        // throws.
        stop();
        try {
            if (opened != null)
                opened.disconnect();
        } catch (Exception e) {
            throw new ConfigException("Close", FunctionUtils.errorText(e), e);
        }
        // Only reached when the disconnect did not throw.
        opened = null;
    }

    /**
     * ProviderCapabilities is "All" or a number whose bits are the capabilities allowed.
     */
    public boolean supports(int capability) {
        String capabilities = getProperty("ProviderCapabilities");
        // Unset means every capability. Otherwise every bit of the capability must be set, e.g.
        // "6" allows 2, 4 and 6 but not 3.
        return capabilities == null || capabilities.trim().equalsIgnoreCase("All")
                || (FunctionUtils.parseInt(capabilities, 0) & capability) == capability;
    }

    public SchemaInfo[] getSchemas(String catalog) throws Exception {
        return getSchemas();
    }

    /** Cassandra has no catalogs. */
    public SchemaInfo[] getCatalogs() {
        return new SchemaInfo[0];
    }

    public String getDefaultCatalog() {
        return getCatalog();
    }

    public String getDefaultSchema() {
        return getSchema();
    }

    /**
     * The tables (or views) of the keyspace, or of every keyspace when it is null; with a table
     * name only that table. The system keyspaces are left out unless asked for.
     */
    private TableList tables(String schema, String table, boolean views, boolean includeSystem) throws ConfigException {
        try {
            CassandraConnection connection = open();
            TableList list = new TableList();
            for (TableInfo info : views ? connection.getViews(null, schema, null) : connection.getTables(null, schema, null)) {
                // Table names match ignoring case. A system keyspace is any whose name starts with
                // "system".
                if ((table == null || table.equalsIgnoreCase(info.getName()))
                        && (includeSystem || !info.getSchema().startsWith("system")))
                    list.add(info);
            }
            return list;
        } catch (Exception e) {
            // The error code names the operation that failed.
            throw new ConfigException(views ? "GetViews" : "GetTables", FunctionUtils.errorText(e), e);
        }
    }

    /** Only the tables of the types given, when some are. */
    public TableList getTables(String catalog, String schema, String table, String[] types, TableListOptions options)
            throws ConfigException {
        TableList list = tables(schema, table, false, options.includeSystem);
        // Types match by equals, so case counts.
        if (types != null)
            list.removeIf(info -> !java.util.Arrays.asList(types).contains(info.getType()));
        if (options.sortTables)
            list.sort();
        return list;
    }

    public TableList getTablesExtended(String catalog, String schema, String table, String[] types,
            TableListOptions options) throws ConfigException {
        return getTables(catalog, schema, table, types, options);
    }

    public TableList getViews(String catalog, String schema, String table) throws ConfigException {
        return tables(schema, table, true, false);
    }

    public TableList getTablesAndViews(String catalog, String schema, String table, boolean includeSystem)
            throws ConfigException {
        TableList list = tables(schema, table, false, includeSystem);
        list.addAll(tables(schema, table, true, includeSystem));
        return list;
    }

    /** The columns of the table, or of every table of the keyspace (or keyspaces) when it is null. */
    public ColumnInfo[] getColumns(String catalog, String schema, String table, ColumnOptions options)
            throws ConfigException {
        java.util.List<ColumnInfo> columns = new java.util.ArrayList<ColumnInfo>();
        // Lists only tables, never views, and always leaves out the system keyspaces.
        for (TableInfo info : tables(schema, table, false, false)) {
            try {
                // Each table's columns are read through a fresh connection.
                java.util.Collections.addAll(columns, getColumns(null, info.getSchema(), info.getName()));
            } catch (Exception e) {
                throw new ConfigException("GetColumns", FunctionUtils.errorText(e), e);
            }
        }
        return columns.toArray(new ColumnInfo[0]);
    }

    public ResultSetSource getColumnsWithKeys(String catalog, String schema, String table) throws ConfigException {
        return new KeyColumnSet(getColumns(catalog, schema, table, null));
    }

    /** The key columns (the primary index) and the columns with a secondary index. */
    public IndexList getIndexes(String catalog, String schema, String table) throws ConfigException {
        IndexList indexes = new IndexList();
        for (ColumnInfo column : getColumns(catalog, schema, table, null)) {
            // A key column, or one with non-blank index info, becomes an index entry of its own.
            if (column.isKey() || !FunctionUtils.isBlank(column.getIndexInfo()))
                indexes.add(new ColumnIndex(column));
        }
        return indexes;
    }

    /** Cassandra has no foreign keys. */
    public ForeignKeyInfo[] getForeignKeys(String catalog, String schema, String table, int direction) {
        return new ForeignKeyInfo[0];
    }

    /** Cassandra has no stored procedures. */
    public ProcedureList getProcedures(String catalog, String schema, String name, boolean includeSystem) {
        return new ProcedureList();
    }

    public ProcedureParameterList getProcedureParameters(String catalog, String schema, String procedure) {
        return new ProcedureParameterList();
    }

    public BatchInfo getLastBatch() {
        return lastBatch;
    }

    public void setLastBatch(BatchInfo batch) {
        lastBatch = batch;
    }

    @Override
    public InsertCommand getLastInsert() {
        return lastInsert;
    }

    public void setLastInsert(InsertCommand insert) {
        lastInsert = insert;
    }

    public ResultCache getResultCache() {
        return resultCache;
    }

    /** No sync run hands its context to a connection here. */
    public SyncContext getSyncContext() {
        return null;
    }

    public DataTypeMapper getTypeInfoProvider() {
        return new DataTypeMapper();
    }

    public ProviderOptions getProviderProperties() {
        return ProviderOptions.current;
    }

    /** The names of the properties set on this connection. */
    public java.util.List<String> getPropertyNames() {
        // A copy, so changing the list leaves the settings as they are.
        return new java.util.ArrayList<String>(settings.keySet());
    }

    public boolean getProperty(String property, boolean dflt) {
        return getBooleanProperty(property, dflt);
    }

    /** A setting of the option's name, else the provider's value (an UnsetOption when left unset). */
    public Object getRawOption(ProviderOption option) {
        String key = settingKey(option.name());
        // A setting on the connection, matched ignoring case, wins over the provider's value.
        return key != null ? settings.get(key) : ProviderOptions.current.getRaw(option);
    }

    public Object getOption(ProviderOption option) {
        Object value = getRawOption(option);
        // An UnsetOption becomes null, so the string and boolean readers fall back to their
        // defaults.
        return value instanceof UnsetOption ? null : value;
    }

    public String getOptionString(ProviderOption option, String dflt) {
        Object value = getOption(option);
        return value == null ? dflt : value.toString();
    }

    public String getOptionText(ProviderOption option) {
        return getOptionString(option, null);
    }

    public boolean getOptionBoolean(ProviderOption option, boolean dflt) {
        return FunctionUtils.parseBoolean(getOptionString(option, null), dflt);
    }

    /** Whether the driver's SQL capabilities (aggs, count, like, insert ...) name the capability. */
    public boolean supports(String capability) {
        // The list is split on commas without trimming, and entries match exactly, case included.
        return java.util.Arrays.asList(CassandraDriverInfo.getSqlKeywords().split(",")).contains(capability);
    }

    /** SupportEnhancedSQL puts the enhanced-SQL layer over the source's own. */
    public ConnectionLayer getLayer() {
        ConnectionLayer source = new ConnectionLayer(null);
        // The enhanced layer is on unless SupportEnhancedSQL says otherwise.
        return getBooleanProperty("SupportEnhancedSQL", true) ? new EnhancedSqlLayer(source) : source;
    }

    /** To the Logfile, up to the Verbosity level. */
    public void log(String message, int level) {
        // Verbosity falls back to 1 when it is unset.
        ConnectionInfo.log(getProperty("Logfile"), FunctionUtils.parseInt(getProperty("Verbosity"), 1), level, message);
    }
}
