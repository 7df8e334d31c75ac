/*
 * Hands EngineCipher Bouncy Castle's Blowfish engine, with a key-size range of 32 to 448 bits and
 * a 64-bit block.
 */
package ZalbeLia;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.BlowfishEngine;

/**
 * Blowfish: 32 to 448-bit keys, 64-bit blocks.
 */
class BlowfishCipher extends EngineCipher {

  BlowfishCipher() {
    super(new KeySizeRange(32, 448, 8), 64);
  }

  @Override
  BlockCipher newEngine() {
    return new BlowfishEngine();
  }
}
