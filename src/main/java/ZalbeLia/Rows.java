package ZalbeLia;

/**
 * RowFactory under the name the metadata provider calls.
 */
public class Rows extends RowFactory
{
    public static Result create()
    {
        // Same as createRow: a new empty row each call.
        return createRow();
    }
}
