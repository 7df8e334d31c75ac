package ZalbeLia;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.CAST5Engine;

/**
 * CAST-128 (RFC 2144): 40 to 128-bit keys, 64-bit blocks.
 */
class Cast5Cipher extends EngineCipher {

  Cast5Cipher() {
    super(new KeySizeRange(40, 128, 8), 64);
  }

  @Override
  BlockCipher newEngine() {
    // A new engine on each call, so no key state is shared.
    return new CAST5Engine();
  }
}
