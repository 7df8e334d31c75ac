/*
 * Declares callbacks for reporting errors, warnings and info at a level, errors tied to a file and
 * line, and for receiving a names array, selection and fetch metadata, and text, byte and chunk
 * payloads.
 */
package ZalbeLia;

public interface ResultListener {

    public void reportError(int level, String error);

    public void reportErrorAt(String file, int line, String error);

    public void reportWarning(int level, String message);

    public void reportInfo(int level, String message);

    public void setNames(String[] names);

    public void onSelect(String catalog, String schema, String table,
            String columns[], boolean updatable);

    public void onFetch(byte[] prefix, String catalog, String schema,
            String table, String column, String name, boolean[] constraints);

    public void onText(String text);

    public void onData(byte[] text);

    public void onChunk(byte[] content);
}
