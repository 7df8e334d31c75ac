package ZalbeLia;

import java.io.InputStream;
import java.util.Arrays;

/**
 * An in-memory input stream that grows at its end: bytes are appended as they arrive and read
 * from the front; compact drops the bytes already read.
 */
class PipeBuffer extends InputStream {
  private byte[] data = new byte[256];
  private int start;
  private int end;

  void append(byte[] bytes) {
    appendRange(bytes, 0, bytes.length);
  }

  /**
   * Appends bytes[from] up to, not including, bytes[to].
   */
  void appendRange(byte[] bytes, int from, int to) {
    int length = to - from;
    // Grows to double the size or to what is needed, whichever is larger: 600 bytes into an empty
    // 256-byte array gives 600.
    if (end + length > data.length) {
      data = Arrays.copyOf(data, Math.max(data.length * 2, end + length));
    }
    System.arraycopy(bytes, from, data, end, length);
    end += length;
  }

  void compact() {
    // Moves the unread bytes to the front so appends can reuse the space already read.
    System.arraycopy(data, start, data, 0, end - start);
    end -= start;
    start = 0;
  }

  @Override
  public int available() {
    return end - start;
  }

  @Override
  public int read() {
    // -1 only means nothing is buffered now; later appends give more to read.
    return (start < end) ? data[start++] & 0xff : -1;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) {
    if (length == 0) {
      return 0;
    }
    // Empty gives -1, but a zero-length request returns 0 before this check.
    if (start == end) {
      return -1;
    }
    int count = Math.min(length, end - start);
    System.arraycopy(data, start, buffer, offset, count);
    start += count;
    return count;
  }
}
