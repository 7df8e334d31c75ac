package ZalbeLia;

/**
 * One certificate of a store, decoded.
 */
class CertificateHolder {
    SignedCertificate cert;

    // Decodes a DER certificate; anything else throws StoreException.
    void load(byte[] encoded) {
        SignedCertificate decoded = new SignedCertificate();
        try {
            decoded.decode(encoded, 0);
        } catch (RuntimeException e) {
            // Any runtime failure of the decoder becomes StoreException 271.
            throw new StoreException(e, 271, "Invalid certificate.");
        }
        // A decode that returns without error but leaves a flag unset is rejected the same way.
        if (!decoded.decoded || !decoded.tbs.valid) {
            throw new StoreException(271, "Invalid certificate.");
        }
        // Set only after both checks pass, so a failed load keeps the previous certificate.
        cert = decoded;
    }

    byte[] encode() {
        return cert.toByteArray();
    }
}
