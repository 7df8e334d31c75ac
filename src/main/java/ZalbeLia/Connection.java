package ZalbeLia;

import java.util.Hashtable;

/**
 * A named connection and its settings (connection properties, looked up ignoring case).
 */
public class Connection {
    private final String name;
    protected Hashtable<String, String> settings = new Hashtable<String, String>();
    protected SqlDialect dialect;

    public Connection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getProperty(String property) {
        for (String key : settings.keySet()) {
            if (key.equalsIgnoreCase(property))
                return settings.get(key);
        }
        return null;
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
}
