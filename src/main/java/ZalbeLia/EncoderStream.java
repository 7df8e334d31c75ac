package ZalbeLia;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The encoder of TransformPipeline's raw mode, which passes the bytes on unchanged; the subclasses
 * encode them. The checksum and block size settings are kept for the subclasses.
 */
class EncoderStream extends FilterOutputStream {
  protected boolean verifyChecksum;
  protected int blockSize;

  EncoderStream(OutputStream sink) {
    super(sink);
  }

  void setVerifyChecksum(boolean verifyChecksum) {
    this.verifyChecksum = verifyChecksum;
  }

  void setBlockSize(int blockSize) {
    this.blockSize = blockSize;
  }

  /**
   * FilterOutputStream would write an array one byte at a time through write(int). Here the whole
   * range goes to the sink in one call.
   */
  @Override
  public void write(byte[] data, int offset, int length) throws IOException {
    out.write(data, offset, length);
  }
}
