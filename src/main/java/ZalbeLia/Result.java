package ZalbeLia;

/**
 * An item or row: named attribute values.
 */
public interface Result {
    void set(String name, String value) throws ConfigException;

    /** The first value of the attribute, or null. */
    String getValue(String name);
}
