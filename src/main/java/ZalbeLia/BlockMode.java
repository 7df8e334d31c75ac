package ZalbeLia;

/**
 * A block cipher mode working in one direction: process takes whole blocks, doFinal the rest of
 * the input with its padding. As a ByteTransformer, transform is process and finish is doFinal.
 */
public interface BlockMode extends ByteTransformer {
  int process(byte[] input, int inputOffset, int length, byte[] output, int outputOffset)
    throws Exception;

  /**
   * Takes the rest of the input, which may be shorter than a block.
   */
  byte[] doFinal(byte[] input, int inputOffset, int length) throws Exception;

  /**
   * Lets a BlockMode serve wherever a ByteTransformer is taken; both names run the same code.
   */
  default int transform(byte[] src, int srcOff, int srcLen, byte[] tgt, int tgtOff)
    throws Exception {
    return process(src, srcOff, srcLen, tgt, tgtOff);
  }

  default byte[] finish(byte[] src, int srcOff, int srcLen) throws Exception {
    return doFinal(src, srcOff, srcLen);
  }
}
