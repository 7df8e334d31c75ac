package ZalbeLia;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The decoder of TransformPipeline's deflate mode: inflates deflate data, with its zlib header
 * when wrapped (else DeflateBlockFilter has read it). Streaming, it returns 0 when the input runs
 * out, and goes on when more arrives.
 */
class InflaterStream extends DecoderStream {
  private final Inflater inflater;
  private final byte[] input = new byte[8192];
  private boolean streaming;

  InflaterStream(InputStream source, boolean wrapped) {
    super(source);
    // Inflater's nowrap is the opposite of wrapped: without the zlib header, Inflater must expect
    // raw deflate data.
    inflater = new Inflater(!wrapped);
  }

  void setStreaming(boolean streaming) {
    this.streaming = streaming;
  }

  @Override
  public int available() throws IOException {
    return inflater.finished() ? 0 : Math.max(in.available(), inflater.getRemaining());
  }

  @Override
  public int read() throws IOException {
    byte[] one = new byte[1];
    // The & 0xff gives 0 to 255. An array read that returns 0 also gives -1 here.
    return (read(one, 0, 1) > 0) ? one[0] & 0xff : -1;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    try {
      while (true) {
        int count = inflater.inflate(buffer, offset, length);
        // A zero-length read returns 0 at once, as InputStream requires.
        if (count > 0 || length == 0) {
          return count;
        }
        // Data that needs a preset dictionary ends the stream, just as finished data does.
        if (inflater.finished() || inflater.needsDictionary()) {
          return -1;
        }
        int read = in.read(input, 0, input.length);
        if (read <= 0) {
          if (streaming || nonBlocking) {
            return 0;
          }
          if (lenient) {
            return -1;
          }
          throw new EOFException("Unexpected end of deflate data.");
        }
        inflater.setInput(input, 0, read);
      }
    } catch (DataFormatException e) {
      throw new IOException(e.getMessage(), e);
    }
  }
}
