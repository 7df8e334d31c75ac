package ZalbeLia;

import java.util.Hashtable;

/**
 * The options of the optimizer rules, by name.
 */
public class PropertyBag extends Hashtable<String, String> {
    /**
     * This is a Hashtable, so a null name or value throws and every access is synchronized.
     */
    private static final long serialVersionUID = 1;
}
