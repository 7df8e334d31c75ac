package ZalbeLia;

import java.util.ArrayList;

/**
 * A list of nodes: select items, arguments, values.
 */
public class ColumnFilter<T> extends ArrayList<T> {
    /**
     * Fixed so that serialized lists stay readable as the class changes.
     */
    private static final long serialVersionUID = 1;
}
