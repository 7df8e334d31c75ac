package ZalbeLia;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The decoder of TransformPipeline's raw mode, which reads the bytes unchanged; the subclasses
 * decode them and keep to the settings: non-blocking, a decoder returns 0 when its input runs out
 * before the end of the encoding; lenient, it ends there; otherwise that end is an error.
 */
class DecoderStream extends FilterInputStream {
  /**
   * Only stored here; the subclass decoders read them.
   */
  protected boolean verifyChecksum;
  protected boolean nonBlocking;
  protected boolean lenient;

  /**
   * FilterInputStream passes reads through to the source unchanged.
   */
  DecoderStream(InputStream source) {
    super(source);
  }

  void setVerifyChecksum(boolean verifyChecksum) {
    this.verifyChecksum = verifyChecksum;
  }

  void setNonBlocking(boolean nonBlocking) {
    this.nonBlocking = nonBlocking;
  }

  void setLenient(boolean lenient) {
    this.lenient = lenient;
  }
}
