package ZalbeLia;

class CodecBlockReader extends CipherModeBase {

    private int[] roundKeys=new int[120];
    private int blockBytes=BlockCodec.defaultBlockBytes;
    private int rounds=10;

    CodecBlockReader(byte[] key, byte[] iv, int cipherMode, int padding, int blockBytes, int feedbackBits) {
        super(iv,blockBytes,blockBytes,cipherMode,padding,feedbackBits);

        // setup the codec planes
        this.blockBytes=blockBytes;
        // Modes 3 and 4 fill roundKeys with the first key-expansion table, and the other modes fill
        // it with the second. cipherBlock relies on this pairing.
        switch (cipherMode) {
        case 4 :
        case 3 :
            rounds=BlockCodec.expandKey(key,blockBytes,roundKeys,new int[120]);
            break;
        default:
            rounds=BlockCodec.expandKey(key,blockBytes,new int[120],roundKeys);
            break;
        }
        // The key is set and the encryptor is ready as soon as it is constructed.
        canTransformMultipleBlocks=true;
        canReuseTransform=true;
    }

    @Override
    protected void cipherBlock() throws Exception {
        // Modes 3 and 4 decrypt each block; every other mode encrypts it.
        switch (cipherMode) {
        case 4:
        case 3:
            BlockCodec.decryptBlock(workingBlock,roundKeys,rounds,blockBytes);
            break;
        default:
            BlockCodec.encryptBlock(workingBlock,roundKeys,rounds,blockBytes);
            break;
        }
    }
}
