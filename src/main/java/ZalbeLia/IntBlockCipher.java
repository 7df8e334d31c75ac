package ZalbeLia;

import java.util.Arrays;
import org.bouncycastle.crypto.engines.DESEngine;

/**
 * DES over a key schedule its caller holds (32 round-key words), with BouncyCastle's DESEngine
 * for the key expansion and the rounds; decryption runs the round-key pairs in reverse order.
 */
class IntBlockCipher extends DESEngine {
  private static final IntBlockCipher DES = new IntBlockCipher();

  static void expandKey(byte[] key, int offset, int[] roundKeys) {
    // The eight key bytes start at offset. generateWorkingKey(true, ...) gives the encryption
    // schedule.
    int[] schedule = DES.generateWorkingKey(true, Arrays.copyOfRange(key, offset, offset + 8));
    System.arraycopy(schedule, 0, roundKeys, 0, 32);
  }

  static void encryptBlock(byte[] block, int[] roundKeys) {
    DES.desFunc(roundKeys, block, 0, block, 0);
  }

  static void decryptBlock(byte[] block, int[] roundKeys) {
    int[] reversed = new int[32];
    // Pairs are swapped end for end: words 30,31 land at 0,1, and 0,1 at 30,31. The order inside
    // each pair stays.
    for (int i = 0; i < 32; i += 2) {
      reversed[i] = roundKeys[30 - i];
      reversed[i + 1] = roundKeys[31 - i];
    }
    DES.desFunc(reversed, block, 0, block, 0);
  }
}
