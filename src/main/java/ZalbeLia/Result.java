package ZalbeLia;

import java.util.HashMap;
import java.util.Vector;

/**
 * An item or row: named attribute values.
 */
public interface Result {
    void set(String name, String value) throws ConfigException;

    /** The first value of the attribute, or null. */
    String getValue(String name);

    default String get(String name) {
        return getValue(name);
    }

    /** The first value of a field the row has; a missing field is an error. */
    default String getField(String name) throws ConfigException {
        // A null from getValue counts as a missing field, so callers get an exception instead of
        // null.
        String value = getValue(name);
        if (value == null)
            throw new ConfigException(name, "The field [" + name + "] does not exist.");
        return value;
    }

    /** Items show their values as they are set; there is no separate view to switch to. */
    default void setView(boolean view) {
    }

    /** The position in setRow's row of each column name. */
    void setColumns(HashMap<String, Integer> columns);

    /** Sets each column to its value in the row. */
    void setRow(Vector<String> row) throws ConfigException;

    /** The single value of a one-value result; a row of named values has none. */
    default Object getValue() {
        // Null here makes isNull true for every row of named values.
        return null;
    }

    default boolean isNull() {
        // Checks only the single value; named attribute values are never looked at.
        return getValue() == null;
    }
}
