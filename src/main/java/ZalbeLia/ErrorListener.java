/*
 * Callback that receives an integer error code together with its message.
 */
package ZalbeLia;

public interface ErrorListener {
    void onError(int code, String message);
}
