/*
 * Decodes a public key record made of an algorithm identifier followed by a bit string, then
 * builds a key object chosen by that identifier. Decoding can stop after either part when its
 * header is incomplete, returning the offset reached. encode writes back only the identifier and
 * the raw bit string under the element's tag, not the parsed key.
 */
package ZalbeLia;

class SubjectPublicKeyInfoParser
    extends ContextElement
{
    BaseAdapter algorithmId;
    BitString publicKeyBits;
    ContextElement publicKey;
    
    public SubjectPublicKeyInfoParser()
    {
        this.algorithmId = new BaseAdapter();
        this.publicKeyBits = new BitString();
        this.publicKey = null;
        
        this.tag = 48;
    }
    
    @Override
    public void encode(SequenceWriter writer)
        throws DecodeException
    {
        SequenceWriter sequence = new SequenceWriter();
        
        this.algorithmId.encode(sequence);
        this.publicKeyBits.encode(sequence);
        
        sequence.writeTag(this.tag);
        
        writer.write(sequence.toByteArray());
    }
    
    @Override
    protected int decodeContents(byte[] data, int offset)
    {
        offset = this.algorithmId.decodeHeader(data, offset);
        if (!this.algorithmId.complete) {
            return offset;
        }
        offset = this.publicKeyBits.decodeHeader(data, offset);
        if (!this.publicKeyBits.complete) {
            return offset;
        }
        byte[] bits = this.publicKeyBits.data;
        // the leading byte of the bit string holds the number of unused bits
        if (bits[0] != 0) {
            throw new DecodeException(225, "Unrecognized public key format.");
        }
        // The key bytes are the bit string payload minus that first byte: 271 bytes give a
        // 270-byte key.
        byte[] keyBytes = new byte[bits.length - 1];
        System.arraycopy(bits, 1, keyBytes, 0, keyBytes.length);
        // The first two identifiers parse the key bytes into structured key objects starting at
        // offset 0. The next ones keep the bytes unparsed in a BitString, and any identifier not
        // listed fails with 225.
        if (this.algorithmId.oid.identifier.equals("1.2.840.113549.1.1.1"))
        {
            this.publicKey = new RsaPublicKey();
            this.publicKey.decodeHeader(keyBytes, 0);
        }
        else if (this.algorithmId.oid.identifier.equals("1.2.840.10040.4.1"))
        {
            this.publicKey = new DsaPublicKey();
            this.publicKey.decodeHeader(keyBytes, 0);
        }
        else if (this.algorithmId.oid.identifier.equals("1.2.840.10045.2.1"))
        {
            this.publicKey = new BitString(keyBytes);
        }
        else if ((this.algorithmId.oid.identifier.equals("1.3.101.112")) || 
          (this.algorithmId.oid.identifier.equals("1.3.101.113")))
        {
            this.publicKey = new BitString(keyBytes);
        }
        else
        {
            throw new DecodeException(225, "Unrecognized public key format.");
        }
        return finishDecode(data, offset);
    }
}
