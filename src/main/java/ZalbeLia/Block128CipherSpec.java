/*
 * Describes a cipher with 64-bit blocks and keys of 8 to 128 bits in steps of 8, defaulting to
 * 64-bit key, IV and feedback. It generates random keys and IVs of those sizes and builds encrypt
 * and decrypt modes that get its current mode, padding and feedback settings.
 */
package ZalbeLia;

public class Block128CipherSpec extends CipherSpec
{

    public Block128CipherSpec()
    {
        keySizes = new KeySizeRange[] {
            new KeySizeRange(8, 128, 8)};
        blockSizes = new KeySizeRange[] {
            new KeySizeRange(64, 64, 0)};
        ivBits = 64; 
        feedbackSize = 64; 
        keyBits = 64; 
        cipherMode = 1;
        padding = 1;
    }

    @Override
    public void generateKey() throws CryptoException
    {
        // keyBits/8 turns bits into bytes, so the default of 64 asks for 8 random bytes.
        setKey(RandomBytes.generate(keyBits/8));
    }

    @Override
    public void generateIv() throws CryptoException
    {
        setIv(RandomBytes.generate(ivBits/8));
    }

    @Override
    public BlockMode createEncryptMode(byte[] key, byte[] iv) throws CryptoException {
        return new Block128EncryptMode(key, iv, 
            cipherMode, padding,
            feedbackSize);
    }

    @Override
    public BlockMode createDecryptMode(byte[] key, byte[] iv) throws CryptoException {
        return new Block128DecryptMode(key, iv, 
            cipherMode, padding,
            feedbackSize);
    }
}
