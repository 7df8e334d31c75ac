package ZalbeLia;

import java.util.Vector;

/**
 * The columns of a view (ColumnInfo); Column is a column as an output writes it.
 */
public class ColumnDefs {
    /**
     * Untyped Vector: elements come out as Object and are cast by the reader.
     */
    public final Vector columns = new Vector();

    public static class Column {
        public final String name;
        public final String type;

        public Column(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }
}
