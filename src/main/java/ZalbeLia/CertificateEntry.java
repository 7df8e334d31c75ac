package ZalbeLia;

import java.security.MessageDigest;
import java.util.Base64;

/**
 * One certificate: an element of a certificate list, an entry of a certificate store, or the
 * certificate of one subject loaded from text.
 */
class CertificateEntry extends ContextElement {
    CertificateHolder certificate;
    String subject;
    // made for a key that came without a certificate
    boolean generated;
    /**
     * Empty until a caller names the entry, as readChain does.
     */
    String name = "";
    // the store a loaded certificate came from, and the subject its chain starts at
    private CertificateStore store;

    /**
     * Leaves certificate and store null, so isUnset is true and the data getters throw
     * NullPointerException.
     */
    CertificateEntry() {
    }

    // The certificate of subject ("*": the first) in data of a store type (7: PEM or base64 text).
    CertificateEntry(int type, String data, String password, String subject) {
        // The store must be loaded before the lookup below, and subject is kept because getChain
        // looks it up again.
        store = new CertificateStore();
        store.load(type, ByteCodec.stringToBytes(data), password);
        this.subject = subject;
        certificate = new CertificateHolder();
        certificate.load(store.lookup(subject, (byte[]) null).getData());
    }

    boolean isUnset() {
        return certificate == null;
    }

    byte[] getData() {
        return getEncoded();
    }

    // The DER certificate.
    byte[] getEncoded() {
        return certificate.encode();
    }

    // The base64 DER certificates from this one up to its root, as far as the store holds them.
    StringList getChain() {
        StringList chain = new StringList();
        // Needs the store, so only an entry loaded from text has a chain.
        for (PemCertificate pem : store.getCertificateChain(subject)) {
            chain.add(ByteCodec.toText(ByteCodec.encodeBase64(CryptoUtil.decodePem(pem.getBytes()))));
        }
        return chain;
    }

    // The base64url SHA-1 digest of the certificate (a JWS x5t).
    String getThumbprint() {
        try {
            // Unpadded base64url of the 20-byte digest is always 27 chars.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(getEncoded()));
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected.
            throw new StoreException(e);
        }
    }
}
