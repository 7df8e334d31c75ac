package ZalbeLia;

import java.io.IOException;
import java.io.InputStream;

/**
 * The decoder of TransformPipeline's encrypt mode. Nothing gives the pipeline a key, so it cannot
 * be made.
 */
class CipherDecoderStream extends DecoderStream {

  CipherDecoderStream(InputStream source) throws IOException {
    // Java requires super first, so the source is wrapped before the throw.
    super(source);
    throw new IOException("The encrypt mode has no key to decrypt with.");
  }
}
