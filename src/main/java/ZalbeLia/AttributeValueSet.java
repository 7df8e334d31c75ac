/*
 * Encodes a DER set with tag 0x31 by encoding each held item into a scratch stream, wrapping it
 * under the set tag and writing the bytes to the caller's stream; newElement hands the base set
 * plain TagValueBase instances.
 */
package ZalbeLia;

class AttributeValueSet extends DerSet
{
    public AttributeValueSet()
    {
        tag = 0x31;
    }

    @Override
    public void encode(DerOutputStream toSave) throws EncodingException
    {
        DerOutputStream enc = new DerOutputStream();
        for (int i = 0; i < items.size(); i++)
        {
            // The first item that is not a TagValueBase aborts the encoding with code 222, before
            // anything reaches toSave.
            if (!(items.get(i) instanceof TagValueBase))
                throw new EncodingException(222, "Type validation error in SetOfAttributeValues.");
            ((TagValueBase) items.get(i)).encode(enc);
        }
        enc.wrap(tag);
        toSave.write(enc.toByteArray());
    }

    @Override
    protected TagValueBase newElement()
    {
        return new TagValueBase();
    }

}
