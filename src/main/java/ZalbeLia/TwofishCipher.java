/*
 * Gives EngineCipher a Twofish engine, a key range of 128 to 256 in steps of 64, and a 128-bit
 * block.
 */
package ZalbeLia;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.TwofishEngine;

/**
 * Twofish: 128, 192 or 256-bit keys, 128-bit blocks.
 */
class TwofishCipher extends EngineCipher {

  TwofishCipher() {
    super(new KeySizeRange(128, 256, 64), 128);
  }

  @Override
  BlockCipher newEngine() {
    // Each call returns a new engine, so calls share no engine state.
    return new TwofishEngine();
  }
}
