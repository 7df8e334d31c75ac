package ZalbeLia;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;

/**
 * A block cipher run in the other direction, for the OFB and CFB chains whose encryptor feeds back
 * the inverse cipher (CodecBlockReader in modes 3 and 4): BouncyCastle's modes then get the same
 * keystream.
 */
class InverseBlockCipher implements BlockCipher {
  private final BlockCipher cipher;

  InverseBlockCipher(BlockCipher cipher) {
    this.cipher = cipher;
  }

  public void init(boolean forEncryption, CipherParameters parameters) {
    // Only the direction is flipped; every other call goes straight to the wrapped cipher.
    cipher.init(!forEncryption, parameters);
  }

  public String getAlgorithmName() {
    return cipher.getAlgorithmName();
  }

  public int getBlockSize() {
    return cipher.getBlockSize();
  }

  public int processBlock(byte[] input, int inputOffset, byte[] output, int outputOffset) {
    // Runs in the direction init set, which is the opposite of the flag it was given.
    return cipher.processBlock(input, inputOffset, output, outputOffset);
  }

  public void reset() {
    cipher.reset();
  }
}
