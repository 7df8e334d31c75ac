package ZalbeLia;

/**
 * Receives the data, events and end of a BinaryFieldWrapper.
 */
public interface BinaryFieldListener
{
    void onData(byte[] data, String text, int limit);

    void onEvent(int eventType, String message);

    void onEnd();
}
