package ZalbeLia;

import org.bouncycastle.crypto.engines.ChaChaEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * The keystream of CipherBlockStream: ChaCha20 in 64-byte blocks (BouncyCastle's ChaChaEngine)
 * with a 16 or 32-byte key, an 8-byte nonce and a 64-bit starting block number.
 */
class StreamCipherCore {
  private final ChaChaEngine chacha = new ChaChaEngine();

  void init(byte[] key, byte[] iv, long startBlock) {
    chacha.init(true, new ParametersWithIV(new KeyParameter(key), iv));
    // skip counts bytes, so block n starts at byte n × 64; block 2 begins at byte 128.
    chacha.skip(startBlock * 64);
  }

  /**
   * XORs the next keystream bytes over the whole buffer.
   */
  void process(byte[] buffer) {
    // Works in place. Encrypting and decrypting are the same XOR, so each call consumes
    // buffer.length keystream bytes.
    chacha.processBytes(buffer, 0, buffer.length, buffer, 0);
  }
}
