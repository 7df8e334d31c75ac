package ZalbeLia;

/**
 * A typed packet: its type as an int, then its data prefixed by the data length.
 */
class CodedValue {
    private int type;
    /**
     * Empty rather than null, so a new value encodes without setData.
     */
    private byte[] data = new byte[0];

    public void setType(int type) {
        this.type = type;
    }

    public void setData(byte[] data) {
        // The array is kept, not copied, so later changes to it show in encode.
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setBody(byte[] body) {
        setData(body);
    }

    public byte[] getBody() {
        return getData();
    }

    public byte[] encode() {
        IntegerCodec codec = new IntegerCodec();
        codec.writeInt(type);
        codec.writeBytes(data);
        return codec.toBytes();
    }

    /**
     * Reads in the order encode wrote: the type, then the length-prefixed data.
     */
    public void decode(byte[] packet) {
        IntegerCodec codec = new IntegerCodec(packet);
        type = codec.readInt();
        data = codec.readBytes();
    }
}
