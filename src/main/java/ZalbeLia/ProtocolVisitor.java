/*
 * Callback interface with overloaded onEvent, onRecord and onNotice methods, each taking a
 * different mix of identifiers, numeric codes, text, and byte or boolean arrays. Overload
 * resolution at each call site fixes which method an implementation receives.
 */
package ZalbeLia;

public interface ProtocolVisitor {
    public void onEvent(int api, String format);

    public void onEvent(String id, int api, String format);

    public void onRecord(int api, String format);

    public void onEvent(int api);

    public void onNotice(int api, String format);

    public void onEvent(String id, String message);

    public void onEvent(int api, String id, String column);

    public void onEvent(String id, boolean[] buffer);

    public void onEvent(String id, String column, String api,
                        String value, String bits, boolean signed);

    public void onEvent(byte[] api, String message, String id,
                        String value, boolean[] buffer);

    public void onEvent(String id);

    public void onRecord(int api);

    public void onRecord(String id, int api, String column);

    public void onEvent(int api, long id, int factory, byte[] success);

}
