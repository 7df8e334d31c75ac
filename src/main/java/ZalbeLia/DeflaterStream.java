package ZalbeLia;

import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * The encoder of TransformPipeline's deflate mode: zlib data (RFC 1950) at the default level.
 */
class DeflaterStream extends EncoderStream {

  DeflaterStream(OutputStream sink) {
    // DeflaterOutputStream's own Deflater writes the zlib wrapper at the default level.
    super(new DeflaterOutputStream(sink));
  }
}
