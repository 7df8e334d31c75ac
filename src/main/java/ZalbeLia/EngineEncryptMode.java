/*
 * Supplies CipherModeBase with its block step: the engine is set up for encryption once, and each
 * cipherBlock call encrypts workingBlock in place.
 */
package ZalbeLia;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The encrypt chain of CipherModeBase over a BouncyCastle block cipher engine.
 */
class EngineEncryptMode extends CipherModeBase {
  private final BlockCipher engine;

  EngineEncryptMode(BlockCipher engine, byte[] key, byte[] iv, int mode, int padding,
    int feedbackBits) {
    super(iv, engine.getBlockSize(), engine.getBlockSize(), mode, padding, feedbackBits);
    engine.init(true, new KeyParameter(key));
    this.engine = engine;
  }

  @Override
  protected void cipherBlock() {
    // The input and output are the same array at offset 0, so the block is overwritten.
    engine.processBlock(workingBlock, 0, workingBlock, 0);
  }
}
