package ZalbeLia;

/**
 * A BIT STRING; the first byte of data is the count of unused bits.
 */
class BitString extends TagValueBase {
    /**
     * The default is no unused bits and no value bits.
     */
    byte[] data = new byte[] {0};

    BitString() {
        tag = 3;
    }

    BitString(byte[] data) {
        this();
        this.data = data;
    }

    @Override
    protected void decode() {
        // data keeps the unused-bits byte first, as in the DER contents.
        data = content;
    }

    @Override
    public void encode(DerOutputStream out) {
        out.writeElement(data, tag);
    }
}
