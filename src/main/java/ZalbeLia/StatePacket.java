/*
 * Coded value of type 7 whose body holds two integers, major and minor, followed by an optional
 * byte payload. encode writes the body through IntegerCodec, sets the type and body, then lets the
 * base class do the framing. decode reverses this and reads a payload only when bytes remain after
 * the two integers.
 */
package ZalbeLia;

class StatePacket extends CodedValue {
    private int major = 0;
    private int minor = 0;
    private byte[] payload = null;

    public void setMajor(final int major) {
        this.major = major;
    }

    public void setMinor(final int minor) {
        this.minor = minor;
    }

    public void setPayload(final byte[] payload) {
        this.payload = payload;
    }

    public int getMajor() {
        return this.major;
    }

    public int getMinor() {
        return this.minor;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    @Override
    public byte[] encode() {
        final IntegerCodec writer = new IntegerCodec();
        writer.writeInt(this.major);
        writer.writeInt(this.minor);
        if (this.payload != null) {
            writer.writeBytes(this.payload);
        }
        this.setType(7);
        this.setBody(writer.toByteArray());
        return super.encode();
    }

    @Override
    public void decode(final byte[] buf) {
        super.decode(buf);
        final IntegerCodec reader = new IntegerCodec(this.getBody());
        this.major = reader.readInt();
        this.minor = reader.readInt();
        // If no bytes remain, payload keeps its current value, which is null on a fresh instance.
        if (reader.available() > 0) {
            this.payload = reader.readBytes();
        }
    }
}
