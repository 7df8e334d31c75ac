package ZalbeLia;

/**
 * Receives the log lines of an XML component.
 */
public interface TransformListener
{
    void logMessage(String message);
}
