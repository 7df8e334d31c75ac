package ZalbeLia;

/**
 * Stream-mode transform. The block sizes and feedback bits are all passed as 64, and the keystream
 * is applied in place to the working block, which holds the input on the stream path.
 */
class CipherBlockStream extends CipherModeBase 
{
    private StreamCipherCore keystream = new StreamCipherCore();

    CipherBlockStream(byte[] key, byte[] iv, int cipherMode, int padding, long startBlock) 
    {
        super(iv, 64, 64, cipherMode, padding, 64);
        keystream.init(key, iv, startBlock);
        isStream = true;
        canTransformMultipleBlocks = true;
        canReuseTransform = true;
    }

    @Override
    protected void cipherBlock() throws Exception 
    {
        keystream.process(workingBlock);
    }
}
