package ZalbeLia;

import org.bouncycastle.crypto.engines.CAST5Engine;

/**
 * The decryptor of Block128CipherSpec, whose encryptor is the CAST-128 Block128EncryptMode.
 */
class Block128DecryptMode extends EngineDecryptMode {

  Block128DecryptMode(byte[] key, byte[] iv, int mode, int padding, int feedbackBits) {
    // CAST5Engine with the given key, IV, mode, padding and feedback width.
    super(new CAST5Engine(), key, iv, mode, padding, feedbackBits);
  }
}
