package ZalbeLia;

import java.io.IOException;

/**
 * The header reader of TransformPipeline's encrypt mode. Nothing gives the pipeline a key, so it
 * refuses the data.
 */
class CipherBlockFilter extends BlockFilter {

  @Override
  boolean isHeaderDone() {
    // Never done, and readHeader always throws, so no data passes.
    return false;
  }

  @Override
  int readHeader(byte[] data, int offset, int length) throws IOException {
    throw new IOException("The encrypt mode has no key to decrypt with.");
  }
}
