package ZalbeLia;

import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * RC4 (BouncyCastle's RC4Engine) on the stream path of CipherModeBase: each piece of input is
 * XORed with the next keystream bytes, so it both encrypts and decrypts. The mode and padding
 * are kept for the chain, which does not use them on the stream path.
 */
class Rc4Transform extends CipherModeBase {
  private final RC4Engine rc4 = new RC4Engine();

  Rc4Transform(byte[] key, byte[] iv, int mode, int padding) {
    super(iv, 1, 1, mode, padding, 0);
    // The key is set once, so the keystream runs on across calls; a new message needs a new
    // transform to start it over.
    rc4.init(true, new KeyParameter(key));
    isStream = true;
  }

  @Override
  protected void cipherBlock() {
    // Works in place: workingBlock is both the input and the output.
    rc4.processBytes(workingBlock, 0, workingBlock.length, workingBlock, 0);
  }
}
