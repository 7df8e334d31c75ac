/*
 * Encodes and decodes a 0x30-tagged structure. Its body holds, in order, an optional version
 * section tagged 0xA0, a serial number, signature algorithm, issuer name, validity, subject name
 * and public key info. Up to three optional sections tagged 0xA1, 0xA2 and 0xA3 follow. writeTo
 * encodes each present part into a temporary stream and wraps the result under this object's tag
 * before writing it out. parse walks the same order and uses peekTag to decide which optional
 * parts exist; the present flags it sets are the ones writeTo later reads.
 */
package ZalbeLia;

class PacketSection extends AbstractPacket {

    ExplicitField version = new ExplicitField(0x00A0);
    SerialNumber serialNumber = new SerialNumber();
    SignatureAlgorithm signature = new SignatureAlgorithm();
    DistinguishedName issuer = new DistinguishedName();
    Validity validity = new Validity();
    DistinguishedName subject = new DistinguishedName();
    CertificatePublicKeyInfo publicKeyInfo = new CertificatePublicKeyInfo();
    OptionalSection issuerUniqueId = new OptionalSection();
    OptionalSection subjectUniqueId = new OptionalSection();
    OptionalSection extensions = new OptionalSection();
    /**
     * Per-parse markers showing that an optional section's tag has already been checked; parse
     * clears them before decoding.
     */
    private boolean issuerUniqueIdSeen = false;
    private boolean subjectUniqueIdSeen = false;
    private boolean extensionsSeen = false;

   
    /**
     * The three trailing optional sections start absent, and the version section wraps a
     * CertificateVersion.
     */
    public PacketSection() {
        super();
        this.tag = 0x30;
        issuerUniqueId.setTag(0x00A1);
        subjectUniqueId.setTag(0x00A2);
        extensions.setTag(0x00A3);
        issuerUniqueId.setPresent(false);
        subjectUniqueId.setPresent(false);
        extensions.setPresent(false);
        version.target = new CertificateVersion();
    }
    
    @Override
    public void writeTo(DerInputStream out) throws FileException {
        // Parts are written into a separate buffer first so the whole body can be wrapped under
        // one tag before reaching out.
        DerInputStream tempStream = new DerInputStream();
        if (version.present)
            version.writeTo(tempStream);
        serialNumber.writeTo(tempStream);
        signature.writeTo(tempStream);
        issuer.writeTo(tempStream);
        validity.writeTo(tempStream);
        subject.writeTo(tempStream);
        publicKeyInfo.writeTo(tempStream);
        if (issuerUniqueId.isPresent()) {
            issuerUniqueId.setTag(0x00A1);
            issuerUniqueId.writeTo(tempStream);
        }
        if (subjectUniqueId.isPresent()) {
            subjectUniqueId.setTag(0x00A2);
            subjectUniqueId.writeTo(tempStream);
        }
        if (extensions.isPresent()) {
            extensions.setTag(0x00A3);
            extensions.writeTo(tempStream);
        }
        tempStream.wrap(this.tag);
        out.write(tempStream.toByteArray());
    }

    @Override
    protected int parse(byte[] in, int pos) {
        // With no bytes left, every part is left untouched and pos comes back unchanged.
        if (pos >= in.length)
            return pos;
        // Each packet decides its sections anew, whatever an earlier parse on this object found.
        issuerUniqueIdSeen = subjectUniqueIdSeen = extensionsSeen = false;
        issuerUniqueId.setPresent(false);
        subjectUniqueId.setPresent(false);
        extensions.setPresent(false);
        // The version is optional and is decoded only when its 0xA0 tag is next; otherwise
        // it is marked absent so writeTo skips it.
        if (peekTag(in, pos) == 0x00A0) {
            version.setPresent(true);
            pos = version.decode(in, pos);
        } else {
            version.setPresent(false);
        }
        // A required part that fails to decode ends parsing at once: the position reached is
        // returned without parseEnd, and the later parts are not decoded.
        pos = serialNumber.decode(in, pos);
        if (!serialNumber.valid)
            return pos;
        pos = signature.decode(in, pos);
        if (!signature.valid)
            return pos;
        pos = issuer.decode(in, pos);
        if (!issuer.valid)
            return pos;
        pos = validity.decode(in, pos);
        if (!validity.valid)
            return pos;
        pos = subject.decode(in, pos);
        if (!subject.valid)
            return pos;
        pos = publicKeyInfo.decode(in, pos);
        if (!publicKeyInfo.valid)
            return pos;
        // Each optional section is detected once per packet by peeking at its tag.
        if (!issuerUniqueIdSeen) {
            // Input ending right after the public key info is taken as having no optional
            // sections, and parseEnd is not called in that case.
            if (pos >= in.length)
                return pos;
            peekIssuerUniqueId(in, pos);
        }
        if (issuerUniqueId.isPresent()) {
            pos = issuerUniqueId.decode(in, pos);
        }
        if (!subjectUniqueIdSeen) {
            if (pos >= in.length)
                return pos;
            peekSubjectUniqueId(in, pos);
        }
        if (subjectUniqueId.isPresent()) {
            pos = subjectUniqueId.decode(in, pos);
        }
        if (!extensionsSeen) {
            if (pos >= in.length)
                return pos;
            peekExtensions(in, pos);
        }
        if (extensions.isPresent()) {
            pos = extensions.decode(in, pos);
        }
        return parseEnd(in, pos);
    }

    /**
     * Marks the 0xA1 section present only when its tag is next, and records in either case that
     * the check ran; the two helpers below do the same for 0xA2 and 0xA3.
     */
    private void peekIssuerUniqueId(byte[] in, int pos) {
        if (peekTag(in, pos) == 0x00A1) {
            issuerUniqueId.setPresent(true);
        }
        issuerUniqueIdSeen = true;
    }

    private void peekSubjectUniqueId(byte[] in, int pos) {
        if (peekTag(in, pos) == 0x00A2) {
            subjectUniqueId.setPresent(true);
        }
        subjectUniqueIdSeen = true;
    }

    private void peekExtensions(byte[] in, int pos) {
        if (peekTag(in, pos) == 0x00A3) {
            extensions.setPresent(true);
        }
        extensionsSeen = true;
    }

   
}
