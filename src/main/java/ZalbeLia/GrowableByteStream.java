/*
 * In-memory byte stream shared by a writer and a blocking reader. write appends to the array that
 * allocate created and wakes waiters on lock. read waits until enough bytes have been written to
 * cover the request, then copies them. allocate must run before any write or read, and it resets
 * both positions and clears the mark. mark, reset, seek and skip move only the read position.
 */
package ZalbeLia;

import java.io.IOException;

public class GrowableByteStream extends InputBuffer {

  private Object lock = new Object();
  private byte buffer[];
  private int writePos;
  private int readPos;
  private int mark;
  private SourceStream source;

  public GrowableByteStream(SourceStream source) {
    this.source = source;
  }

  public void allocate(int size) {
    buffer = new byte[size];
    writePos = 0;
    readPos = 0;
    mark = -1;
  }

  /**
   * There is no capacity check, so writing past the allocated size throws
   * IndexOutOfBoundsException from arraycopy.
   */
  public boolean write(byte buffer[], int offset, int length) throws Exception {
    synchronized (lock) {
      System.arraycopy(buffer, offset, this.buffer, writePos, length);
      writePos += length;
      FunctionUtils.notifyAllOn(lock);
    }
    return true;
  }

  @Override
  public void mark() throws IOException {
    mark = readPos;
  }

  @Override
  public void reset() throws IOException {
    readPos = mark;
  }

  @Override
  public void seek(int position) throws IOException {
    readPos = position;
  }

  @Override
  public int available() throws IOException {
    // Counts up to the end of the allocated array, not up to writePos, so the result can include
    // bytes not yet written.
    return buffer.length - readPos;
  }

  @Override
  public boolean hasRemaining() throws IOException {
    return available() > 0;
  }

  @Override
  public void skip(int length) throws IOException {
    readPos += length;
  }

  @Override
  public int read(byte buffer[], int offset, int length) throws IOException {
    // The target is fixed before waiting. For example, readPos 10 and length 6 wait until writePos
    // reaches at least 16.
    int posTarget = readPos + length;

    // block until the writer has supplied enough bytes
    synchronized (lock) {
      while (posTarget > writePos) {
        FunctionUtils.waitOn(lock, 0);
      }
    }
    synchronized (lock) {
      System.arraycopy(this.buffer, readPos, buffer, offset, length);
      readPos += length;
    }

    return length;
  }
}
