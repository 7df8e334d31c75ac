package ZalbeLia;

import java.util.Hashtable;

/**
 * Results a connection keeps by name, such as LastResultInfo; nothing here stores one.
 */
public class ResultCache
{
    /**
     * Hashtable rejects null keys, so getResultSet(null) throws NullPointerException rather than
     * ConfigException.
     */
    private final Hashtable<String, DataTypeResultSet> results = new Hashtable<String, DataTypeResultSet>();

    public DataTypeResultSet getResultSet(String name) throws ConfigException
    {
        DataTypeResultSet result = results.get(name);
        // A missing name is an error, never a null result.
        if (result == null)
            throw new ConfigException(name, "No result is cached as [" + name + "].");
        return result;
    }
}
