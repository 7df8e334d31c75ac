package ZalbeLia;

/**
 * Receives what a TransformPipeline encodes and decodes.
 */
public interface DataSink {

  void onEncoded(byte[] data);

  void onDecoded(byte[] data);
}
