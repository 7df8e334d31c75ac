/*
 * Declares the operations of a certificate and key store: loading from encoded data of a given
 * store type, and looking up certificates by issuer and serial or by alias and fingerprint. It
 * also covers reading private and public keys as objects or PEM text, listing entries to a
 * listener, and adding or storing entries. How aliases, formats and store types are interpreted is
 * left to the implementation; this interface fixes only the signatures.
 */
package ZalbeLia;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * A store of certificates and keys loaded from encoded data.
 */
public interface KeyStorage {
    void load(int storeType, byte[] data, String password);

    void reset();

    // The certificate of the issuer and hex serial number.
    XmlEvent lookup(String issuerName, String serialNumber);

    // The certificate of the subject ("*" for any) or of the encoded certificate.
    XmlEvent lookup(String alias, byte[] fingerprint);

    void setPath(String path);

    PrivateKey getPrivateKey(String alias, String password);

    PublicKey findPublicKey(String alias, byte[] fingerprint);

    String getPublicKeyPem(String alias, byte[] fingerprint);

    String getPrivateKeyPem(String alias, String password);

    boolean hasPrivateKey(String alias);

    String getKeyName(String alias);

    int getStoreType();

    PemCertificate[] getCertificateChain(String alias);

    /**
     * Reports each entry to the given listener; it is the only method here declared to throw a
     * checked exception.
     */
    void listEntries(EntryListener listener) throws Exception;

    Certificate[] getCertificates(String alias);

    void addKeyEntry(String alias, Certificate certificate, PrivateKey key, String password, Certificate[] chain);

    void addEntry(String alias, int entryType, int keyLength, int usage, PemCertificate issuer, XmlEvent details,
        Vector ciphers, String password, int iterations, String hashAlgorithm);

    byte[] getKeyBytes(String alias);

    void storeKey(String storeAlias, String opensshAlias, String password, int format);

    void storeKeyBytes(byte[] key, String storeAlias, String opensshAlias, int format);

    void insertEntry(String alias, int entrySize, int quota, int flags, PemCertificate issuer, XmlEvent details,
        Vector keyInfo, String password, int storageSize, String info);

    String createAlias(byte[] certificate, long serialNumber, int days, int format, String subject);

    /**
     * getCertificate and setCertificate take no alias, unlike the other lookups.
     */
    X509Certificate getCertificate();

    void setCertificate(X509Certificate certificate);
}
