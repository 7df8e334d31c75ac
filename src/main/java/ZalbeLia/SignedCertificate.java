/*
 * Decodes a SEQUENCE with tag 0x30 as three fields in order, each one starting at the offset the
 * previous one returned.
 */
package ZalbeLia;

/**
 * An X.509 certificate: its signed part, the signature algorithm and the signature.
 */
class SignedCertificate extends ContextElement {
    TbsCertificate tbs = new TbsCertificate();
    AlgorithmIdentifier signatureAlgorithm = new AlgorithmIdentifier();
    BitString signature = new BitString();

    SignedCertificate() {
        tag = 0x30;
    }

    @Override
    protected int decodeContents(byte[] data, int offset) {
        offset = tbs.decode(data, offset);
        offset = signatureAlgorithm.decode(data, offset);
        offset = signature.decode(data, offset);
        // decodeTail runs only once the signature has decoded; otherwise the current offset is
        // returned as it stands.
        return signature.decoded ? decodeTail(data, offset) : offset;
    }
}
