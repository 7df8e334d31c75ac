package ZalbeLia;

import org.bouncycastle.crypto.BlockCipher;

/**
 * A SymmetricCipher over a BouncyCastle block cipher engine; each named cipher gives its key
 * sizes, block size and engine. Encryption runs through CipherModeBase (EngineEncryptMode),
 * decryption through EngineDecryptMode, both with the cipher's mode, padding and feedback bits.
 */
abstract class EngineCipher extends SymmetricCipher {

  EngineCipher(KeySizeRange keySizes, int blockBits) {
    keySizeRanges = new KeySizeRange[] {keySizes};
    blockSizeRanges = new KeySizeRange[] {new KeySizeRange(blockBits, blockBits, 0)};
    // A new cipher starts at its largest key size and its single block size, both in bits.
    keySize = keySizes.getMax();
    blockSize = blockBits;
  }

  abstract BlockCipher newEngine();

  @Override
  public void generateKey() throws CryptoException {
    // Bits to bytes: a 256-bit key size gives 32 random bytes.
    setKey(RandomBytes.generate(keySize / 8));
  }

  @Override
  public void generateIv() {
    // The IV is one block long, so a 128-bit block gives 16 bytes.
    setIv(RandomBytes.generate(blockSize / 8));
  }

  @Override
  public CipherEngine newEncryptor(final byte[] key, final byte[] iv) {
    // Each call takes its own engine from newEngine, together with the current mode, padding and
    // feedback bits.
    return new EngineEncryptMode(newEngine(), key, iv, mode, padding, feedbackBits);
  }

  @Override
  public CipherEngine newDecryptor(final byte[] key, final byte[] iv) {
    return new EngineDecryptMode(newEngine(), key, iv, mode, padding, feedbackBits);
  }
}
