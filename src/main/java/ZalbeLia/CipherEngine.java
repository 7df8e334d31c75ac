package ZalbeLia;

/**
 * The encryptor or decryptor that a SymmetricCipher hands out: a BlockMode, with processBlock for
 * whole blocks and a three-argument process that finishes the input.
 */
public interface CipherEngine extends BlockMode {

  default int processBlock(byte[] input, int inputOffset, int length, byte[] output,
    int outputOffset) throws Exception {
    // Same as process; kept for callers that use the processBlock name.
    return process(input, inputOffset, length, output, outputOffset);
  }

  default byte[] process(byte[] input, int inputOffset, int length) throws Exception {
    // Three arguments finish the input, unlike the five-argument process.
    return doFinal(input, inputOffset, length);
  }
}
