/*
 * Abstract base for block cipher modes, whose subclasses supply the per-mode transforms. process
 * checks array bounds and then either passes all input to processStream or, except for modes 3 and
 * 4, cuts the input down to whole blocks and calls dispatch. dispatch picks a routine from
 * cipherMode and feedbackBits. The class holds state shared by every mode: a copy of the IV, a
 * working block of blockSize bytes, and a buffer two blocks long in which mode 5 keeps input
 * between calls before passing full blocks to processCbc.
 */
package ZalbeLia;

abstract class BlockCipherMode implements CipherEngine {

  protected boolean canTransformMultipleBlocks = false;
  protected boolean canReuseTransform = false;
  protected int blockSize = 0;
  protected int outputBlockSize = 0;
  protected int feedbackBits = 0;
  protected byte[] workingBlock = null;
  protected byte[] iv = null;
  protected int cipherMode = 2;
  protected int padding = 1;
  protected boolean isStream = false;
  protected byte[] buffer = null;
  protected int bufferedLength = 0;

  protected BlockCipherMode(byte[] iv, int blockSize, int outputBlockSize, int cipherMode,
                            int padding, int feedbackBits) {
    this.blockSize = blockSize;
    this.outputBlockSize = outputBlockSize;
    this.feedbackBits = feedbackBits;
    this.cipherMode = cipherMode;
    this.padding = padding;
    // The IV is cloned so later changes to the caller's array do not affect this instance.
    this.iv = (iv != null) ? iv.clone() : null;
    // Allocated once per instance and sized to one block, so the subclass routines can reuse it
    // without allocating on every call.
    this.workingBlock = new byte[this.blockSize];
    // Two blocks is the most bufferAndProcess ever keeps between calls, so this buffer never has
    // to grow.
    this.buffer = new byte[this.blockSize * 2];
    this.bufferedLength = 0;

  }


  public int getBlockSize() {
    return blockSize;
  }

  public int process(byte[] inputBuf, int inOff, int inLen,
                     byte[] outputBuf, int outOff) throws Exception {
    if ( ( (inOff + inLen) > inputBuf.length)) {
      throw new Exception(
          "Input offset and length combination goes beyond bounds of array.");
    }
    // Output room is checked against inLen, so the caller must leave at least inLen bytes after
    // outOff, even when fewer are written.
    if ( ( (outOff + inLen) > outputBuf.length)) {
      throw new Exception(
          "Output offset and length combination goes beyond bounds of array.");
    }
    // Once isStream is set, all input goes through processStream no matter what cipherMode is.
    if (isStream) {
      processStream(inputBuf, inOff, inLen, outputBuf, outOff);
      return inLen;
    }

    // modes 3 and 4 work on any length, the others on whole blocks only
    int todo = inLen;
    if (cipherMode != 4 && cipherMode != 3) {
      todo = inLen / blockSize * blockSize;
    }
    return dispatch(inputBuf, inOff, todo, outputBuf, outOff);

  }

  /**
   * Returns the number of input bytes handled. For modes 1 to 4 that is inLen. For mode 5 it is
   * the count that bufferAndProcess passed on. Any other cipherMode value calls no routine and
   * still returns inLen.
   */
  public int dispatch(byte[] inputBuf, int inOff, int inLen, byte[] outputBuf,
                      int outOff) throws Exception {
    if (cipherMode == 2) {
      processEcb(inputBuf, inOff, inLen, outputBuf, outOff);
    }
    else if (cipherMode == 1) {
      processCbc(inputBuf, inOff, inLen, outputBuf, outOff);
    }
    else if (cipherMode == 3) {
      // Feedback of 8 bits selects the 8-bit feedback forms of CFB and OFB.
      if (feedbackBits == 8) {
        processOfb8(inputBuf, inOff, inLen, outputBuf, outOff);
      }
      else {
        processOfb(inputBuf, inOff, inLen, outputBuf, outOff);
      }
    }
    else if (cipherMode == 4) {
      if (feedbackBits == 8) {
        processCfb8(inputBuf, inOff, inLen, outputBuf, outOff);
      }
      else {
        processCfb(inputBuf, inOff, inLen, outputBuf, outOff);
      }
    }
    else if (cipherMode == 5) {
      return bufferAndProcess(inputBuf, inOff, inLen, outputBuf, outOff);
    }

    return inLen;
  }

  /**
   * Joins the held bytes with the new input and passes whole blocks to processCbc while more than
   * two blocks would remain. Example with blockSize 16, 10 bytes held and inLen 40: the total is
   * 50, 50 > 32 gives 16, 34 > 32 gives 32, and 18 > 32 stops the loop, so 32 bytes are processed,
   * 18 are kept and 32 is returned. Whenever anything is processed, the remainder lies between one
   * and two blocks.
   */
  protected int bufferAndProcess(byte[] inputBuf, int inOff, int inLen,
                                 byte[] outputBuf, int outOff) throws
      Exception {
    int toProcess = 0;
    while ( (bufferedLength + inLen) - toProcess > (2 * blockSize)) {
      toProcess += blockSize;
    }

    if (toProcess > 0) {
      // The held bytes and the new input go into one contiguous array, so processCbc sees them as
      // a single run in the right order.
      byte[] finalInput = new byte[bufferedLength + inLen];

      System.arraycopy(buffer, 0, finalInput, 0, bufferedLength);
      System.arraycopy(inputBuf, inOff, finalInput, bufferedLength, inLen);
      processCbc(finalInput, 0, toProcess, outputBuf, outOff);
      // The unprocessed tail goes back to the front of buffer, and bufferedLength becomes its
      // length.
      bufferedLength = finalInput.length - toProcess;
      System.arraycopy(finalInput, toProcess, buffer, 0, bufferedLength);
    }
    else {
      // This branch is reached only when the total is at most 2 * blockSize, so the input always
      // fits after the held bytes.
      System.arraycopy(inputBuf, inOff, buffer, bufferedLength, inLen);
      bufferedLength += inLen;
    }
    return toProcess;
  }

  /**
   * Each routine transforms inLen bytes of inputBuf from inOff into outputBuf at outOff. When
   * called through process, ECB and CBC get a whole number of blocks, while OFB and CFB may get
   * any length.
   */
  protected abstract void processEcb(byte[] inputBuf, int inOff, int inLen,
                                     byte[] outputBuf, int outOff) throws
      Exception;

  protected abstract void processCbc(byte[] inputBuf, int inOff, int inLen,
                                     byte[] outputBuf, int outOff) throws
      Exception;

  protected abstract void processOfb(byte[] inputBuf, int inOff, int inLen,
                                     byte[] outputBuf, int outOff) throws Exception;

  protected abstract void processOfb8(byte[] inputBuf, int inOff, int inLen,
                                      byte[] outputBuf, int outOff) throws Exception;

  protected abstract void processCfb(byte[] inputBuf, int inOff, int inLen,
                                     byte[] outputBuf, int outOff) throws Exception;

  protected abstract void processCfb8(byte[] inputBuf, int inOff, int inLen,
                                      byte[] outputBuf, int outOff) throws Exception;

  /**
   * Gets the full, untrimmed inLen, and process reports all of it as consumed.
   */
  protected abstract void processStream(byte[] inputBuf, int inOff, int inLen,
                                     byte[] outputBuf, int outOff) throws Exception;


}
