/*
 * Decodes the two time fields in order, each starting at the offset the previous one returned.
 */
package ZalbeLia;

/**
 * The Validity of a TBSCertificate.
 */
class Validity extends ContextElement {
    TimeField notBefore = new TimeField();
    TimeField notAfter = new TimeField();

    @Override
    protected int decodeContents(byte[] data, int offset) {
        offset = notBefore.decode(data, offset);
        offset = notAfter.decode(data, offset);
        // The tail is decoded only after notAfter has decoded; otherwise the offset after both
        // fields is returned.
        return notAfter.decoded ? decodeTail(data, offset) : offset;
    }
}
