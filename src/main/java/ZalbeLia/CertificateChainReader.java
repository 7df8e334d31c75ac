package ZalbeLia;

import java.util.Vector;

/**
 * The chain of a loaded certificate.
 */
class CertificateChainReader {
    // Adds an entry named keyId for each certificate of the chain; nothing for an unset certificate.
    static void readChain(CertificateEntry certificate, String keyId, Vector chain) {
        if (certificate.isUnset()) {
            return;
        }
        for (String encoded : certificate.getChain()) {
            // Type 7 reads the text as PEM or base64, and "*" takes its first certificate. The
            // name is set afterwards.
            CertificateEntry entry = new CertificateEntry(7, encoded, "", "*");
            entry.name = keyId;
            chain.add(entry);
        }
    }
}
