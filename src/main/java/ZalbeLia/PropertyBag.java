package ZalbeLia;

import java.util.Hashtable;

/**
 * The options of the optimizer rules, by name. ExcludedFunctions lists, comma-separated, the
 * functions the rules leave as they are.
 */
public class PropertyBag extends Hashtable<String, String> {
    private static final long serialVersionUID = 1;
}
