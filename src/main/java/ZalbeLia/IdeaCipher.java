/*
 * IDEA through BouncyCastle's IDEAEngine, taking only 128-bit keys over 64-bit blocks.
 */
package ZalbeLia;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.IDEAEngine;

/**
 * IDEA: 128-bit keys, 64-bit blocks.
 */
class IdeaCipher extends EngineCipher {

  IdeaCipher() {
    super(new KeySizeRange(128, 128, 0), 64);
  }

  @Override
  BlockCipher newEngine() {
    return new IDEAEngine();
  }
}
