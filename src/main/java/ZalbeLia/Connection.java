package ZalbeLia;

import java.util.Hashtable;

/**
 * A named connection and its settings (connection properties, looked up ignoring case).
 */
public class Connection implements ConnectionProperties2 {
    /** The connections saved and not yet stopped, by name. */
    private static final Hashtable<String, Connection> saved = new Hashtable<String, Connection>();
    private final String name;
    protected Hashtable<String, Object> settings = new Hashtable<String, Object>();
    protected SqlDialect dialect;
    private final ValueFormatter formatter = new ValueFormatter();
    /** The connection describes itself; its name is the descriptor's name. */
    protected final Connection descriptor = this;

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
        for (String key : settings.keySet()) {
            if (key.equalsIgnoreCase(property))
                return java.util.Objects.toString(settings.get(key), null);
        }
        String[] table = CassandraConnectionProperties.instance.getConnectionProperties();
        for (int i = 0; i < table.length; i += ConnectionProperties.PROPERTY_WIDTH) {
            if (table[i].equalsIgnoreCase(property))
                return table[i + ConnectionProperties.DEFAULT_SLOT];
        }
        return null;
    }

    @Override
    public String get(String property) {
        return getProperty(property);
    }

    public void setProperty(String property, String value) {
        settings.put(property, value);
    }

    /**
     * A DateTimeStringFormat property sets the formatter's date pattern.
     */
    public ValueFormatter getFormatter() {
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
     * Read through a CassandraConnection of this name, which shares the name's node pool.
     */
    @Override
    public ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception {
        CassandraConnection connection = new CassandraConnection(this);
        connection.connect();
        return connection.getColumns(catalog, schema, table);
    }

    /**
     * The keyspaces of the server.
     */
    public SchemaInfo[] getSchemas() throws Exception {
        CassandraConnection connection = new CassandraConnection(this);
        connection.connect();
        TableRef[] keyspaces = connection.listTables(null);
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
        saved.put(name, this);
    }

    public static Connection find(String name) {
        return saved.get(name);
    }

    /**
     * The connection is no longer available by its name.
     */
    public void stop() throws ConfigException {
        saved.remove(name, this);
    }

    public void close() throws ConfigException {
        stop();
    }

    /**
     * ProviderCapabilities is "All" or a number whose bits are the capabilities allowed.
     */
    public boolean supports(int capability) {
        String capabilities = getProperty("ProviderCapabilities");
        return capabilities == null || capabilities.trim().equalsIgnoreCase("All")
                || (FunctionUtils.parseInt(capabilities, 0) & capability) == capability;
    }
}
