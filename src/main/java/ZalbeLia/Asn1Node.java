package ZalbeLia;

import java.math.BigInteger;

/**
 * A walk through DER data. A new node holds the elements of the data; decode makes it the first
 * of them, and child(i) is the node of the i-th element's contents.
 */
class Asn1Node {
    private byte[] data;

    Asn1Node(byte[] data) {
        this.data = data;
    }

    void decode() {
        // After decode the node holds only the first element's contents, so later indices count
        // inside it.
        data = getBytesAt(0);
    }

    Asn1Node child(int index) {
        return new Asn1Node(getBytesAt(index));
    }

    // The contents of the i-th element.
    byte[] getBytesAt(int index) {
        DerInputStream in = new DerInputStream(data);
        for (int i = 0; i < index; i++) {
            in.skipElement();
        }
        return in.readContents();
    }

    // The first OBJECT IDENTIFIER, as dotted text.
    String getOid() {
        DerOutputStream out = new DerOutputStream();
        // Wraps the contents again with tag 6, so ObjectIdentifier decodes a whole element.
        out.writeElement(first(6), 6);
        ObjectIdentifier oid = new ObjectIdentifier();
        oid.decode(out.toByteArray(), 0);
        return oid.identifier;
    }

    // The contents of the first OCTET STRING.
    byte[] getOctets() {
        return first(4);
    }

    // The first INTEGER.
    int getInteger() {
        // BigInteger reads the contents as signed two's complement; intValue keeps only the low 32
        // bits.
        return new BigInteger(first(2)).intValue();
    }

    private byte[] first(int tag) {
        // Reads elements in order until one carries the tag.
        DerInputStream in = new DerInputStream(data);
        while (true) {
            byte[] contents = in.readContents();
            if (in.lastTag() == tag) {
                return contents;
            }
        }
    }
}
