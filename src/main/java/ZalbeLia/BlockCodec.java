/*
 * Implements Rijndael in plain Java. A static initializer builds the S-box and its inverse.
 * expandKey turns a key into round-key words and returns a round count, and encryptBlock or
 * decryptBlock then transforms one block in place with those words. Callers must pass the same
 * blockBytes to expandKey and to the block calls, with tables of at least (rounds + 1) *
 * blockBytes / 4 words. A block is held column by column, with byte 4 * column + row.
 */
package ZalbeLia;

/**
 * Rijndael with 16, 24 or 32-byte keys and blocks (AES is the 16-byte block). Round keys are
 * held by the caller as up to 120 words; blocks are transformed in place.
 */
class BlockCodec {
  static int defaultBlockBytes = 16;

  private static final byte[] SBOX = new byte[256];
  private static final byte[] INVERSE_SBOX = new byte[256];

  static {
    // The S-box is the multiplicative inverse in GF(2^8) followed by the affine map.
    for (int value = 0; value < 256; value++) {
      // Zero has no inverse and keeps 0, so SBOX[0] comes out as 0x63; every other value finds its
      // inverse by trying each candidate in turn.
      int inverse = 0;
      for (int candidate = 1; value != 0 && candidate < 256; candidate++) {
        if (multiply(value, candidate) == 1) {
          inverse = candidate;
          break;
        }
      }
      int s = inverse;
      // XORs in the inverse rotated left by 1, 2, 3 and 4 bits, the linear part of the affine map,
      // before 0x63 is added.
      for (int shift = 1; shift < 5; shift++) {
        s ^= ((inverse << shift) | (inverse >>> (8 - shift))) & 0xff;
      }
      s ^= 0x63;
      SBOX[value] = (byte) s;
      INVERSE_SBOX[s] = (byte) value;
    }
  }

  private static int multiply(int a, int b) {
    int product = 0;
    while (b != 0) {
      if ((b & 1) != 0) {
        product ^= a;
      }
      // Doubles a, reducing by 0x11b when bit 8 is set; e.g. multiply(0x80, 2) gives 0x1b.
      a = ((a << 1) ^ (((a & 0x80) != 0) ? 0x11b : 0)) & 0xff;
      b >>>= 1;
    }
    return product;
  }

  private static int subWord(int word) {
    return (SBOX[word >>> 24] & 0xff) << 24 | (SBOX[(word >>> 16) & 0xff] & 0xff) << 16
        | (SBOX[(word >>> 8) & 0xff] & 0xff) << 8 | (SBOX[word & 0xff] & 0xff);
  }

  /**
   * Expands the key for blocks of blockBytes into both tables and returns the number of rounds.
   * Both directions use the same round keys, so the tables get the same words.
   */
  static int expandKey(byte[] key, int blockBytes, int[] decryptTable, int[] encryptTable) {
    int keyWords = key.length / 4;
    int blockWords = blockBytes / 4;
    // E.g. a 16-byte key and block give 4 + 6 = 10 rounds and 44 words; a 32-byte key and block
    // give 14 rounds and 120 words.
    int rounds = Math.max(keyWords, blockWords) + 6;
    int total = (rounds + 1) * blockWords;
    int roundConstant = 1;
    for (int i = 0; i < total; i++) {
      int word;
      if (i < keyWords) {
        word = (key[4 * i] & 0xff) << 24 | (key[4 * i + 1] & 0xff) << 16
            | (key[4 * i + 2] & 0xff) << 8 | (key[4 * i + 3] & 0xff);
      } else {
        word = encryptTable[i - 1];
        if (i % keyWords == 0) {
          // Every keyWords-th word is rotated one byte left, substituted and XORed with the round
          // constant, which doubles in GF(2^8): 1, 2, 4 … 0x80, then 0x1b.
          word = subWord((word << 8) | (word >>> 24)) ^ (roundConstant << 24);
          roundConstant = multiply(roundConstant, 2);
        } else if (keyWords > 6 && i % keyWords == 4) {
          word = subWord(word);
        }
        word ^= encryptTable[i - keyWords];
      }
      encryptTable[i] = word;
      decryptTable[i] = word;
    }
    return rounds;
  }

  private static void addRoundKey(byte[] block, int[] table, int round, int blockWords) {
    for (int column = 0; column < blockWords; column++) {
      int word = table[round * blockWords + column];
      for (int row = 0; row < 4; row++) {
        // Row 0 takes the word's top byte, so each column's round-key word is read big-endian.
        block[4 * column + row] ^= (byte) (word >>> (24 - 8 * row));
      }
    }
  }

  /**
   * Shifts row r left by its offset (1, 2, 3 for 4 and 6-word blocks; 1, 3, 4 for 8-word
   * blocks), or right when inverse.
   */
  private static void shiftRows(byte[] block, int blockWords, boolean inverse) {
    // Reads come from a copy, because writing into block directly would overwrite bytes that are
    // still to be moved.
    byte[] state = block.clone();
    for (int row = 1; row < 4; row++) {
      int offset = (blockWords == 8 && row > 1) ? row + 1 : row;
      for (int column = 0; column < blockWords; column++) {
        // Adding blockWords keeps the index non-negative, since every offset is smaller than
        // blockWords; e.g. with 4 words, row 1, column 0 reads column 1 forward and column 3
        // inverse.
        int from = inverse ? column - offset + blockWords : column + offset;
        block[4 * column + row] = state[4 * (from % blockWords) + row];
      }
    }
  }

  private static void mixColumns(byte[] block, int blockWords, int[] factors) {
    for (int column = 0; column < blockWords; column++) {
      int[] a = new int[4];
      for (int row = 0; row < 4; row++) {
        a[row] = block[4 * column + row] & 0xff;
      }
      for (int row = 0; row < 4; row++) {
        int mixed = 0;
        for (int k = 0; k < 4; k++) {
          // factors is the first row of a circulant matrix: with {2, 3, 1, 1}, row 0 gets 2·a0 ^
          // 3·a1 ^ a2 ^ a3.
          mixed ^= multiply(a[(row + k) % 4], factors[k]);
        }
        block[4 * column + row] = (byte) mixed;
      }
    }
  }

  private static void substitute(byte[] block, int length, byte[] box) {
    for (int i = 0; i < length; i++) {
      block[i] = box[block[i] & 0xff];
    }
  }

  static void encryptBlock(byte[] block, int[] table, int rounds, int blockBytes) {
    int blockWords = blockBytes / 4;
    addRoundKey(block, table, 0, blockWords);
    for (int round = 1; round <= rounds; round++) {
      substitute(block, blockBytes, SBOX);
      shiftRows(block, blockWords, false);
      // The last round skips MixColumns, so decryptBlock must skip its inverse in the first round
      // it undoes.
      if (round < rounds) {
        mixColumns(block, blockWords, new int[] {2, 3, 1, 1});
      }
      addRoundKey(block, table, round, blockWords);
    }
  }

  static void decryptBlock(byte[] block, int[] table, int rounds, int blockBytes) {
    int blockWords = blockBytes / 4;
    // Undoes the encrypt rounds in reverse order with inverse steps, so the round keys from
    // expandKey serve unchanged.
    for (int round = rounds; round >= 1; round--) {
      addRoundKey(block, table, round, blockWords);
      if (round < rounds) {
        mixColumns(block, blockWords, new int[] {14, 11, 13, 9});
      }
      shiftRows(block, blockWords, true);
      substitute(block, blockBytes, INVERSE_SBOX);
    }
    addRoundKey(block, table, 0, blockWords);
  }
}
