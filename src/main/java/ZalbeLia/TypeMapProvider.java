package ZalbeLia;

/**
 * Makes a connection's type map; it starts empty.
 */
public class TypeMapProvider
{
    public static final TypeMapProvider INSTANCE = new TypeMapProvider();

    public TypeMap createTypeMap()
    {
        // A new map is made on each call, so connections never share one.
        return new TypeMap();
    }
}
