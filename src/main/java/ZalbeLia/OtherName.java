package ZalbeLia;

/**
 * An otherName GeneralName: the type OID and the [0] explicit value.
 */
class OtherName extends Extension {
    ContentTypeOid typeId = new ContentTypeOid();
    /**
     * 0xA0 is the tag of a context-specific, constructed [0] field.
     */
    ExplicitField otherValue = new ExplicitField(0xA0);

    @Override
    protected int decodeContents(byte[] data, int offset) {
        offset = typeId.decode(data, offset);
        offset = otherValue.decode(data, offset);
        // The tail is decoded only when the [0] field was found.
        return otherValue.decoded ? decodeTail(data, offset) : offset;
    }
}
