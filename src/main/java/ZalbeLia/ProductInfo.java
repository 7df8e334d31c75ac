package ZalbeLia;

/**
 * CassandraDriverInfo under the names the metadata provider calls.
 */
public class ProductInfo extends CassandraDriverInfo
{
    /**
     * Each method here only forwards to the CassandraDriverInfo method in its body, with the
     * result unchanged.
     */
    public static String get(String key)
    {
        return getDriverInfo(key);
    }

    public static String getSqlCapabilities()
    {
        return getSqlKeywords();
    }

    public static String[] getSupportedOperators()
    {
        return getOperators();
    }
}
