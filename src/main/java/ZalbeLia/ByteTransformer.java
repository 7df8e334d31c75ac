package ZalbeLia;

/**
 * Interface for encoding or decoding arbitrary data.
 */
public interface ByteTransformer {


  /**
   * Transforms source data in the source buffer to a different
   * format in target buffer.
   * 
   * @param src the source array of data
   * @param srcOff the offset from which to start reading data
   * @param srcLen the maximum amount of data to read
   * @param tgt the target array that will hold the formatted data
   * @param tgtOff the offset in the target array to which data should
   *   be written
   * @return the number of bytes transformed
   * @throws Exception if there is some error in the transformation
   */
   int transform(byte[] src, int srcOff, int srcLen, byte[] tgt, int tgtOff)
     throws Exception;


  /**
   * Finish the transformation with any remaining source bytes.
   *
   * @param src the source array
   * @param srcOff the offset into the array from which to read
   * @param srcLen the maximum number of bytes to read
   * @return the transformed data
   * @throws Exception if there is some error in the transformation
   */
   byte[] finish(byte[] src, int srcOff, int srcLen)
     throws Exception;
}
