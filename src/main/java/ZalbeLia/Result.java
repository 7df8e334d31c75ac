package ZalbeLia;

/**
 * An item or row: named attribute values.
 */
public interface Result {
    void set(String name, String value) throws ConfigException;

    /** The first value of the attribute, or null. */
    String getValue(String name);

    /** The first value of a field the row has; a missing field is an error. */
    default String getField(String name) throws ConfigException {
        String value = getValue(name);
        if (value == null)
            throw new ConfigException(name, "The field [" + name + "] does not exist.");
        return value;
    }
}
