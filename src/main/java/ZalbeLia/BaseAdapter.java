package ZalbeLia;

import java.util.Arrays;

/**
 * An AlgorithmIdentifier: the algorithm OID (oid, also read as algorithm) and its parameters,
 * kept as encoded (NULL unless decoded).
 */
class BaseAdapter extends DerElement {
    ContentTypeOid oid = new ContentTypeOid();
    /**
     * The same object as oid, so decoding either name fills both.
     */
    ContentTypeOid algorithm = oid;
    /**
     * The encoded NULL, 05 00, written when no parameters were decoded.
     */
    byte[] parameters = {5, 0};

    BaseAdapter() {
        tag = 0x30;
    }

    @Override
    protected int decodeContents(byte[] data, int offset) {
        int next = oid.decode(data, offset);
        // An OID that does not decode stops here without finishing this element.
        if (!oid.decoded) {
            return next;
        }
        // Everything after the OID up to the end of this element's contents is kept as encoded.
        parameters = Arrays.copyOfRange(data, next, encodedOffset + length);
        return decodeTail(data, next);
    }

    @Override
    public void encode(SequenceWriter out) {
        SequenceWriter body = new SequenceWriter();
        oid.encode(body);
        body.write(parameters);
        body.wrap(tag);
        out.write(body.toByteArray());
    }
}
