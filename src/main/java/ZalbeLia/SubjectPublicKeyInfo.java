/*
 * DER structure (tag 0x30) of an algorithm identifier followed by a bit string holding the public
 * key. Encoding writes just those two parts. Decoding reads them, drops the leading byte of the
 * bit string and, by the algorithm OID, parses the rest into key as an RSA key structure, a single
 * integer or raw bytes.
 */
package ZalbeLia;

class SubjectPublicKeyInfo extends TagValueBase
{
    AlgorithmIdentifier algorithm;
    BitString publicKey;
    TagValueBase key;

    public SubjectPublicKeyInfo()
    {
        algorithm = new AlgorithmIdentifier();
        publicKey = new BitString();
        key = null;
        tag = 0x30;
    }

    @Override
    public void encode(DerOutputStream toSave) throws EncodingException
    {
        DerOutputStream enc = new DerOutputStream();
        algorithm.encode(enc);
        publicKey.encode(enc);
        enc.wrap(tag);
        toSave.write(enc.toByteArray());
    }

    @Override
    protected int decodeContents(byte[] data, int offset)
    {
        offset = algorithm.read(data, offset);
        // A part that fails to decode ends the read at its offset, without finishRead.
        if (!algorithm.decoded) return offset;

        offset = publicKey.read(data, offset);
        if (!publicKey.decoded) return offset;

        // the key bits must start with a zero byte, which is skipped
        byte[] keyBytes = publicKey.data;
        // The first byte of a DER bit string counts its unused bits; anything but zero is rejected
        // with code 225.
        if (keyBytes[0] != 0)
            throw new EncodingException(225, "Unrecognized public key format.");

        // Example: data 00 30 82 … becomes 30 82 …, one byte shorter.
        byte[] temp = new byte[keyBytes.length - 1];
        System.arraycopy(keyBytes, 1, temp, 0, temp.length);
        keyBytes = temp;

        if (algorithm.oid.value.equals("1.2.840.113549.1.1.1"))
        {
            // RSA key bytes are parsed as an RsaPublicKey structure from offset 0.
            key = new RsaPublicKey();
            key.read(keyBytes, 0);
        }
        else if (algorithm.oid.value.equals("1.2.840.10040.4.1"))
        {
            // For this OID the key bytes hold a single DER integer.
            key = new IntegerField();
            key.read(keyBytes, 0);
        }
        else if (algorithm.oid.value.equals("1.2.840.10045.2.1"))
        {
            // ecdsa have a raw key
            key = new BitString(keyBytes);
        }
        else if (algorithm.oid.value.equals("1.3.101.112") || algorithm.oid.value.equals("1.3.101.113"))
        {
            // These two OIDs keep the raw bytes as the key, as the EC case does; any other OID is
            // rejected with code 225.
            key = new BitString(keyBytes);
        }
        else
            throw new EncodingException(225, "Unrecognized public key format.");

        return finishRead(data, offset);
    }
}
