/*
 * Configures an AES cipher spec with a 256-bit key and 128-bit block and feedback sizes. Keys and
 * IVs are filled with random bytes sized from those bit counts, and the encryptor and decryptor
 * transforms receive the key, IV, mode, padding, block size in bytes and feedback size in bits.
 */
package ZalbeLia;

/**
 * AES CipherSpec selection
 */
public class AesCipherConfig extends CipherSpec {
    public AesCipherConfig() {
	super();
        keySizes = new KeySizeRange[] {
            new KeySizeRange(128, 256, 64)
        };
        blockSizes = new KeySizeRange[] {
            new KeySizeRange(128, 256, 64)
        };
        blockSize = 128; // bits
        feedbackSize = 128; // bits
        keySize = 256; // bits

        mode = 1;
        padding = 1;
    }

    @Override
    public void generateKey()
	throws ValidationException {

	// keySize is held in bits, so the default 256 yields 256 / 8 = 32 random bytes.
	setKey(RandomBytes.generate(keySize / 8));
    }

    @Override
    public void generateIv()
	throws ValidationException {

	// The IV length equals the block size in bytes: 128 / 8 = 16.
	setIv(RandomBytes.generate(blockSize / 8));
    }

    @Override
    public ByteTransformer createEncryptor(byte[] key, byte[] iv)
	throws ValidationException {

	// The block size is passed in bytes (128 / 8 = 16), while the feedback size stays in bits.
	return new CodecBlockReader(key, iv, mode, padding, blockSize / 8, feedbackSize);
    }

    @Override
    public ByteTransformer createDecryptor(byte[] key, byte[] iv)
	throws ValidationException {

	return new DecryptorTransform(key, iv, mode, padding, blockSize / 8, feedbackSize);
    }
}
