package ZalbeLia;

/**
 * The spellings of a keyword: bare and with each keyword prefix ("push", "rsb:push", ...).
 */
public class NameMapper {
    private static final String[] PREFIXES = {"rsb", "api", "arc"};
    private final String[] names;

    /**
     * At least one spelling is needed, since map falls back to names[0].
     */
    public NameMapper(String... names) {
        this.names = names;
    }

    /** Whether the keyword id is one of the spellings. */
    public boolean matches(String id) {
        return find(id) != null;
    }

    /** The spelling the node's name uses, or the first one. */
    public String resolve(Node node) {
        return map(node.getTitle());
    }

    /** The spelling matching the name, or the first one. */
    public String map(String name) {
        String spelling = find(name);
        return spelling != null ? spelling : names[0];
    }

    /**
     * Case is ignored, but the spelling comes back as stored; a null name matches nothing.
     */
    private String find(String name) {
        for (String spelling : names)
            if (spelling.equalsIgnoreCase(name))
                return spelling;
        return null;
    }

    /** A title without a prefix or with one of the keyword prefixes. */
    public static boolean isKeyword(String title) {
        // Only the part before the first colon counts: "api:push" and "push" qualify, "xyz:push"
        // does not.
        int colon = title.indexOf(':');
        if (colon < 0)
            return true;
        String prefix = title.substring(0, colon);
        for (String known : PREFIXES)
            if (known.equalsIgnoreCase(prefix))
                return true;
        return false;
    }

    /** The base name with the prefix of the check name: ("api:info_check", "info") gives "api:info". */
    public static String mapName(String check, String base) {
        // A null check, or one with no colon, gives base unchanged.
        int colon = check == null ? -1 : check.indexOf(':');
        return colon < 0 ? base : check.substring(0, colon + 1) + base;
    }
}
