package ZalbeLia;

import java.io.IOException;

/**
 * Reads the two-byte zlib header (RFC 1950) in front of deflate data, across calls if it comes
 * in pieces.
 */
class DeflateBlockFilter extends BlockFilter {
  private final byte[] header = new byte[2];
  private int headerLength;

  @Override
  boolean isHeaderDone() {
    return headerLength == header.length;
  }

  @Override
  int readHeader(byte[] data, int offset, int length) throws IOException {
    int end = offset + length;
    // Takes only the header bytes still missing. The caller reads on from the returned offset.
    while (!isHeaderDone() && offset < end) {
      header[headerLength++] = data[offset++];
    }
    int check = (header[0] & 0xff) << 8 | (header[1] & 0xff);
    // Checked only once both bytes are in: the method nibble must be 8, and the two bytes read as
    // a number must divide by 31. For example, 0x78 0x9C is 30876, which is 31 × 996.
    if (isHeaderDone() && ((header[0] & 0x0f) != 8 || check % 31 != 0)) {
      throw new IOException("The data has no zlib header.");
    }
    return offset;
  }
}
