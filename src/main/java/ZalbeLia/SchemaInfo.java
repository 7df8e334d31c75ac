/*
 * Describes a schema by its name alone: getSchema returns that name, and the catalog and every
 * property are always null.
 */
package ZalbeLia;

public class SchemaInfo
{
    private final String name;

    public SchemaInfo(String name)
    {
        this.name = name;
    }

    public static SchemaInfo[] fromNames(String[] names)
    {
        // One SchemaInfo per name, in the same order; a null array throws NullPointerException.
        SchemaInfo[] schemas = new SchemaInfo[names.length];
        for (int i = 0; i < names.length; i++)
            schemas[i] = new SchemaInfo(names[i]);
        return schemas;
    }

    public String getName()
    {
        return name;
    }

    /** Cassandra has no catalogs. */
    public String getCatalog()
    {
        return null;
    }

    public String getSchema()
    {
        return getName();
    }

    /** A keyspace carries no further properties. */
    public String getProperty(String name)
    {
        return null;
    }
}
