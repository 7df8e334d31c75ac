/*
 * DER sequence (tag 0x30) of version, signer and mapping fields, encoded in that order into a
 * scratch stream and wrapped under the tag; decoding reads them back in the same order, and the
 * params constructor only seeds the mapping field.
 */
package ZalbeLia;

class TbsSequence extends TagValueBase
{
    VersionField vers;
    SignerField signer;
    MappingField mapping;

    public TbsSequence()
    {
        vers = new VersionField();
        signer = new SignerField();
        mapping = new MappingField();
        tag = 0x30;
    }

    public TbsSequence(MappingParams params)
    {
        vers = new VersionField();
        signer = new SignerField();
        mapping = new MappingField(params);
        tag = 0x30;
    }

    @Override
    public void encode(DerOutputStream toSave) throws EncodingException
    {
        DerOutputStream enc = new DerOutputStream();
        vers.encode(enc);
        signer.encode(enc);
        mapping.encode(enc);
        enc.wrap(tag);
        toSave.write(enc.toByteArray());
    }

    @Override
    protected int decodeContents(byte[] data, int offset)
    {
        // Each field reads from where the previous one stopped; an undecoded field ends the read
        // early without finishRead.
        offset = vers.read(data, offset);
        if (!vers.decoded) return offset;

        offset = signer.read(data, offset);
        if (!signer.decoded) return offset;

        offset = mapping.read(data, offset);
        if (!mapping.decoded) return offset;

        // All three fields decoded, so the base class completes the read at the final offset.
        return finishRead(data, offset);
    }

}
