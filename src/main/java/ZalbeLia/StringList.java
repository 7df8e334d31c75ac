package ZalbeLia;

import java.util.ArrayList;

/**
 * A list of strings; numbers are kept in it as their decimal text.
 */
public class StringList extends ArrayList<String> {
    private static final long serialVersionUID = 1;

    public void addInt(int value) {
        // Decimal with a sign when negative: -42 is kept as "-42".
        add(Integer.toString(value));
    }

    public int getInt(int index) {
        // An entry that is not a decimal int throws NumberFormatException.
        return Integer.parseInt(get(index));
    }
}
