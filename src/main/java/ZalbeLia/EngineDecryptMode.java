/*
 * Decrypts through a BouncyCastle buffered cipher. The constructor picks the mode chain from the
 * mode number and wraps it in a padded, unpadded or ciphertext-stealing buffer. It then
 * initialises the cipher for decryption. process streams bytes through that cipher, and doFinal
 * pushes the last input through and flushes what the cipher holds back.
 */
package ZalbeLia;

import java.util.Arrays;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.modes.CTSBlockCipher;
import org.bouncycastle.crypto.modes.OFBBlockCipher;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.ISO10126d2Padding;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.X923Padding;
import org.bouncycastle.crypto.paddings.ZeroBytePadding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * The decrypt side of CipherModeBase's chain, which encrypts only:
 * BouncyCastle's modes over a block cipher engine, with CipherModeBase's numbers (mode 1 CBC,
 * 2 ECB, 3 OFB, 4 CFB, 5 CBC with ciphertext stealing; feedback bits 8 select OFB8 and CFB8;
 * padding 1 none, 2 PKCS7, 3 zeros, 4 ANSI X.923, 5 ISO 10126, unpadded in modes 3 to 5).
 */
class EngineDecryptMode implements CipherEngine {
  private final BufferedBlockCipher cipher;

  EngineDecryptMode(BlockCipher engine, byte[] key, byte[] iv, int mode, int padding,
    int feedbackBits) {
    // The feedback width is used only by OFB and CFB. It is 8 bits when feedbackBits is 8 and
    // otherwise the whole block, so a 16-byte engine gives 128.
    int feedback = (feedbackBits == 8) ? 8 : engine.getBlockSize() * 8;
    BlockCipher chain;
    switch (mode) {
      case 1:
      case 5:
        chain = CBCBlockCipher.newInstance(engine);
        break;
      case 2:
        chain = engine;
        break;
      case 3:
        chain = new OFBBlockCipher(engine, feedback);
        break;
      case 4:
        chain = CFBBlockCipher.newInstance(engine, feedback);
        break;
      default:
        throw new IllegalArgumentException("Unknown cipher mode " + mode + ".");
    }
    // Ciphertext stealing runs over the CBC chain built above, and the padding number is ignored
    // here.
    if (mode == 5) {
      cipher = new CTSBlockCipher(chain);
    } else if (mode == 3 || mode == 4 || padding == 1) {
      cipher = new DefaultBufferedBlockCipher(chain);
    } else {
      cipher = new PaddedBufferedBlockCipher(chain, padding(padding));
    }
    KeyParameter keyParameter = new KeyParameter(key);
    // false selects decryption. ECB takes the bare key, and every other mode also takes the IV.
    cipher.init(false, (mode == 2) ? keyParameter : new ParametersWithIV(keyParameter, iv));
  }

  private static BlockCipherPadding padding(int padding) {
    switch (padding) {
      case 2:
        return new PKCS7Padding();
      case 3:
        return new ZeroBytePadding();
      case 4:
        return new X923Padding();
      case 5:
        return new ISO10126d2Padding();
      default:
        throw new IllegalArgumentException("Unknown padding " + padding + ".");
    }
  }

  public int process(byte[] input, int inputOffset, int length, byte[] output, int outputOffset)
    throws Exception {
    // Returns the count of bytes written. Input that does not fill a block, or that a padded or
    // CTS cipher holds back, stays buffered until doFinal.
    return cipher.processBytes(input, inputOffset, length, output, outputOffset);
  }

  public byte[] doFinal(byte[] input, int inputOffset, int length) throws Exception {
    // getOutputSize may allow more room than the result needs, because padding is removed only at
    // the end. For example, 32 bytes of PKCS7 input whose last 4 bytes are padding give done = 28,
    // and copyOf trims the array to that.
    byte[] output = new byte[cipher.getOutputSize(length)];
    int done = cipher.processBytes(input, inputOffset, length, output, 0);
    done += cipher.doFinal(output, done);
    return Arrays.copyOf(output, done);
  }
}
