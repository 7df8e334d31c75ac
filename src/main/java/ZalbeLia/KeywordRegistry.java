package ZalbeLia;

import java.util.Hashtable;
import java.util.Map;

/**
 * The custom keywords: keyword id to the Operation that runs it.
 */
public class KeywordRegistry {
    /**
     * A Hashtable, so single calls are synchronized; callers change this one shared map directly.
     */
    private static final Map<String, Operation> KEYWORDS = new Hashtable<String, Operation>();

    public static Map<String, Operation> getKeywords() {
        return KEYWORDS;
    }
}
