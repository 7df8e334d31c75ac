package ZalbeLia;

class IntKeyedBlockMode extends BlockModeBase
{
    /**
     * The constructor fills all 32 round-key words through IntBlockCipher.expandKey.
     */
    private int[] roundKeys = new int[32];

    IntKeyedBlockMode(byte[] keyBytes, byte[] initVector, int bitLength, int effBitLength, int blockPadding)
    {
        super(initVector, 8, 8, bitLength, effBitLength, blockPadding);
        IntBlockCipher.expandKey(keyBytes, 0, roundKeys);
        keyInitialized = true;
        modeInitialized = true;
    }

    @Override
    protected void processBlock() throws Exception {
        // Modes 3 and 4 decrypt. Every other mode value encrypts.
        if (mode == 4 ||
            mode == 3)
            IntBlockCipher.decryptBlock(block, roundKeys);
        else
            IntBlockCipher.encryptBlock(block, roundKeys);
    }
}
