package ZalbeLia;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The encoder of TransformPipeline's encrypt mode. Nothing gives the pipeline a key, so it refuses
 * the data.
 */
class CipherEncoderStream extends EncoderStream {

  CipherEncoderStream(OutputStream sink) {
    super(sink);
  }

  @Override
  public void write(byte[] data, int offset, int length) throws IOException {
    // Every write fails, even one of zero length, so nothing reaches the sink.
    throw new IOException("The encrypt mode has no key to encrypt with.");
  }
}
