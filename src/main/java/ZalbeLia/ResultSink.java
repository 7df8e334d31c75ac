package ZalbeLia;

/**
 * Takes key and value pairs written out of a buffer.
 */
public interface ResultSink
{
    /**
     * Returns nothing, so a sink can refuse a pair only by throwing.
     */
    void write(String key, String value);
}
