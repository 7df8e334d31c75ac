/*
 * Runs IntBlockCipher over 8-byte blocks: the constructor expands the key once into 32 round keys,
 * and cipherBlock decrypts the working block when cipherMode is 3 or 4 and encrypts it for any
 * other mode.
 */
package ZalbeLia;

class IntKeyedBlockMode extends CipherModeBase
{
    private int[] roundKeys = new int[32];

    IntKeyedBlockMode(byte[] keyBytes, byte[] initVector, int cipherMode, int padding, int feedbackBits)
    {
        super(initVector, 8, 8, cipherMode, padding, feedbackBits);
        IntBlockCipher.expandKey(keyBytes, 0, roundKeys);
        canTransformMultipleBlocks = true;
        canReuseTransform = true;
    }

    @Override
    protected void cipherBlock() throws Exception {
        if (cipherMode == 4 ||
            cipherMode == 3)
            IntBlockCipher.decryptBlock(workingBlock, roundKeys);
        else
            IntBlockCipher.encryptBlock(workingBlock, roundKeys);
    }
}
