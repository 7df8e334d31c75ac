package ZalbeLia;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.RijndaelEngine;

/**
 * The decryptor of AesCipherConfig: BouncyCastle's Rijndael with the block size of the
 * CodecBlockReader it inverts, run backwards in modes 3 and 4 as that encryptor runs it.
 */
class DecryptorTransform extends EngineDecryptMode {

  DecryptorTransform(byte[] key, byte[] iv, int mode, int padding, int blockBytes,
    int feedbackBits) {
    super(rijndael(blockBytes, mode), key, iv, mode, padding, feedbackBits);
  }

  private static BlockCipher rijndael(int blockBytes, int mode) {
    // RijndaelEngine takes the block size in bits, so 16 bytes gives 128 and 32 bytes gives 256.
    BlockCipher rijndael = new RijndaelEngine(blockBytes * 8);
    // Modes 3 and 4 run the engine backwards, to match the encryptor that produced the data.
    return (mode == 3 || mode == 4) ? new InverseBlockCipher(rijndael) : rijndael;
  }
}
