package ZalbeLia;

class CodecBlockReader extends CipherModeBase {

    private int[] ehbits=new int[120];
    private int opsize=BlockCodec.defaultOpSize;
    private int blksize=10;

    CodecBlockReader(byte[] eoprs, byte[] seps, int le, int len, int eps, int split) {
        super(seps,eps,eps,le,len,split);

        // setup the codec planes
        opsize=eps;
        // Modes 3 and 4 fill ehbits with the first key-expansion table, and the other modes fill
        // it with the second. cipherBlock relies on this pairing.
        switch (cipherMode) {
        case 4 :
        case 3 :
            blksize=BlockCodec.expandKey(eoprs,opsize,ehbits,new int[120]);
            break;
        default:
            blksize=BlockCodec.expandKey(eoprs,opsize,new int[120],ehbits);
            break;
        }
        // The key is set and the reader is ready as soon as it is constructed.
        canTransformMultipleBlocks=true;
        canReuseTransform=true;
    }

    @Override
    protected void cipherBlock() throws Exception {
        // Modes 3 and 4 decrypt each block; every other mode encrypts it.
        switch (cipherMode) {
        case 4:
        case 3:
            BlockCodec.decryptBlock(workingBlock,ehbits,blksize,opsize);
            break;
        default:
            BlockCodec.encryptBlock(workingBlock,ehbits,blksize,opsize);
            break;
        }
    }
}
