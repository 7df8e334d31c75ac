package ZalbeLia;

/**
 * Receives what a DataProcessor produces.
 */
public interface DataProcessorHost
{
    /**
     * text is null unless the processor is in mode 0; limit is its limit at that flush.
     */
    void notifyData(byte[] data, String text, int limit);

    void notifyEnd();
}
