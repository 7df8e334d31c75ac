package ZalbeLia;

import java.io.IOException;

/**
 * Reads the header in front of the data a TransformPipeline decodes; raw data has none.
 */
class BlockFilter {

  /**
   * Raw data has no header, so this is always true.
   */
  boolean isHeaderDone() {
    return true;
  }

  /**
   * Reads header bytes from data and returns the index where the rest of the data starts.
   */
  int readHeader(byte[] data, int offset, int length) throws IOException {
    // No header here: the data starts at offset.
    return offset;
  }
}
