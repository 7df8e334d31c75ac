package ZalbeLia;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.DESEngine;

/**
 * DES: 64-bit keys (56 bits and parity), 64-bit blocks.
 */
class DesCipher extends EngineCipher {

  DesCipher() {
    super(new KeySizeRange(64, 64, 0), 64);
  }

  @Override
  BlockCipher newEngine() {
    return new DESEngine();
  }
}
