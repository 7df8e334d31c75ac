package ZalbeLia;

/**
 * Receives each item an operation called through a Context pushes.
 */
public interface OperationCallback {
    void onItem(Context context, Result item) throws ConfigException;
}
