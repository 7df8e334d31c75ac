/*
 * Encrypts 8-byte blocks with WordBlockCipher: the constructor expands the key once into masking
 * keys, rotation keys and a round count, and cipherBlock runs the working block through them.
 */
package ZalbeLia;

class Block128EncryptMode extends CipherModeBase
{
    private int[]    maskingKeys = new int[16];
    private byte[]   rotationKeys = new byte[16];
    private int rounds = 16;

    Block128EncryptMode(byte[] keyBytes, byte[] initVector, int cipherMode, int padding, int feedbackBits)
    {
        super(initVector, 8, 8, cipherMode, padding, feedbackBits);
        rounds = WordBlockCipher.expandKey(keyBytes, maskingKeys, rotationKeys);
        canTransformMultipleBlocks = true;
        canReuseTransform = true;
    }

    @Override
    protected void cipherBlock() throws Exception {
        WordBlockCipher.transformBlock(workingBlock, maskingKeys, rotationKeys, rounds);
    }
}
