package ZalbeLia;

/**
 * Base of the connection-property tables of each edition. Each property takes 12 strings: name,
 * display name, type, default, allowed values, description, required, category, visible, a
 * reserved flag, password and tags.
 */
abstract class ConnectionProperties
{
    public static final int PROPERTY_WIDTH = 12;
    /**
     * Index of the default among a property's 12 strings: name 0, display name 1, type 2, default
     * 3.
     */
    public static final int DEFAULT_SLOT = 3;

    /**
     * The base knows no edition, so every check here answers false and every getter below returns
     * null.
     */
    protected boolean isSupportedScheme(String scheme)
    {
        return false;
    }

    protected String[] getConnectionProperties()
    {
        return null;
    }

    protected boolean isSyncProperty(String property)
    {
        return false;
    }

    protected boolean isTableau(String connector)
    {
        return false;
    }

    protected boolean matchesDatahub(String provider)
    {
        return false;
    }

    protected boolean isConnectorOption(String property)
    {
        return false;
    }

    protected String[] getAllProperties()
    {
        return null;
    }

    protected String[] getProperties()
    {
        return null;
    }

    protected String[] getPropertyDefinitions()
    {
        return null;
    }
}
