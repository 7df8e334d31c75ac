package ZalbeLia;

import org.bouncycastle.crypto.engines.CAST5Engine;

/**
 * CAST-128 (RFC 2144) over a key schedule its caller holds: 16 masking words and 16 rotation
 * counts, with BouncyCastle's CAST5Engine for the key expansion and the round functions.
 */
class WordBlockCipher extends CAST5Engine {
  private static final WordBlockCipher CAST = new WordBlockCipher();

  /**
   * Expands the key into the masking and rotation keys; returns the rounds: 12 for keys of up to
   * 80 bits, else 16.
   */
  static int expandKey(byte[] key, int[] masking, byte[] rotation) {
    // A fresh engine for each key, because setKey fills its subkey arrays; the shared CAST only
    // runs the round functions.
    WordBlockCipher cast = new WordBlockCipher();
    cast.setKey(key);
    for (int i = 0; i < 16; i++) {
      // The engine's subkey arrays start at index 1, so index i + 1 holds the keys of round i.
      masking[i] = cast._Km[i + 1];
      rotation[i] = (byte) cast._Kr[i + 1];
    }
    // key.length counts bytes: 10 bytes is 80 bits.
    return (key.length <= 10) ? 12 : 16;
  }

  /**
   * Encrypts one 8-byte block in place.
   */
  static void transformBlock(byte[] block, int[] masking, byte[] rotation, int rounds) {
    int left = CAST.BytesTo32bits(block, 0);
    int right = CAST.BytesTo32bits(block, 4);
    // The round function cycles F1, F2, F3 by round number.
    for (int i = 0; i < rounds; i++) {
      int f;
      if (i % 3 == 0) {
        f = CAST.F1(right, masking[i], rotation[i]);
      } else if (i % 3 == 1) {
        f = CAST.F2(right, masking[i], rotation[i]);
      } else {
        f = CAST.F3(right, masking[i], rotation[i]);
      }
      int next = left ^ f;
      left = right;
      right = next;
    }
    // The halves go out right first, then left, undoing the swap of the last round.
    CAST.Bits32ToBytes(right, block, 0);
    CAST.Bits32ToBytes(left, block, 4);
  }
}
