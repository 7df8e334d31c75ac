package ZalbeLia;

/**
 * An attribute of a script or XML element: its prefix ("other" in other:x="1"), local name and
 * value.
 */
public class Condition extends NameValuePair {
    private final String prefix;

    /**
     * The name passed is the local name, without the prefix.
     */
    public Condition(String prefix, String name, String value) {
        super(name, value);
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
