/*
 * DER sequence (tag 0x30) of three parts, lo, hi and sec, encoded in that order into a scratch
 * writer, wrapped under the tag and copied to the output; decoding reads them back in the same
 * order.
 */
package ZalbeLia;

class ExtendedSequence extends DerElement
{
    LowPart lo;
    HighPart hi;
    SecPart sec;

    public ExtendedSequence()
    {
        lo = new LowPart();
        hi = new HighPart();
        sec = new SecPart();
        tag = 0x30;
    }

    public ExtendedSequence(SecToken token)
    {
        lo = new LowPart();
        hi = new HighPart();
        sec = new SecPart(token);
        tag = 0x30;
    }

    @Override
    public void encode(DerWriter toSave) throws FormatException
    {
        DerWriter enc = new DerWriter();

        lo.encode(enc);
        hi.encode(enc);
        sec.encode(enc);

        enc.wrap(tag);

        toSave.write(enc.toByteArray());
    }

    @Override
    protected int decodeContents(byte[] data, int offset)
    {
        // Each part reads from the offset the previous one left; if a part is not decoded, its
        // offset is returned at once and finishRead is not called.
        offset = lo.read(data, offset);
        if (!lo.decoded) return offset;

        offset = hi.read(data, offset);
        if (!hi.decoded) return offset;

        offset = sec.read(data, offset);
        if (!sec.decoded) return offset;

        // All three parts decoded, so the base class completes the read at the final offset.
        return finishRead(data, offset);
    }

}
