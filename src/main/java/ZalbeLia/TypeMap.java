package ZalbeLia;

import java.util.HashMap;

/**
 * Server type names mapped to the classes their values are read as.
 */
public class TypeMap extends HashMap<String, Class<?>>
{
    /**
     * A fixed serialVersionUID keeps serialized maps readable across builds.
     */
    private static final long serialVersionUID = 1;
}
