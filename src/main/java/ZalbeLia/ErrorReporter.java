/*
 * Callback interface that extends BaseListener with one method per kind of report. Every method
 * receives an integer code with its text, and some also take a second code and text, a name, a
 * boolean flag array or a byte array.
 */
package ZalbeLia;

public interface ErrorReporter extends BaseListener {

    void onStatusCode(int code, String text);

    void onNamedEntry(String name, int code, String text);

    void onDetail(int code, String text);

    void onNotice(int code, String text);

    void onRange(int code, String text, int secondCode, String secondText);

    void onSpan(int code, String text, int secondCode, String secondText);

    void onPair(int code, String text, String secondText);

    void onFlaggedRange(int code, String text, int secondCode, String secondText, boolean[] flags);

    void onWarning(int code, String text);

    void onFailure(int code, String text);

    void onPayload(int code, String text, int secondCode, String secondText, String extraText, byte[] data);
}
