package ZalbeLia;

import java.util.List;

/**
 * An executed insert: its table and the rows (Result) it wrote.
 */
public interface InsertCommand
{
    String getCatalog();

    String getSchema();

    String getTable();

    /**
     * Raw List; each element is one written row (Result).
     */
    List getRows();
}
