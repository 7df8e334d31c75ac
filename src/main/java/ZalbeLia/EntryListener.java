package ZalbeLia;

/**
 * Receives each certificate of a store: its PEM text, subject, issuer and hex serial number.
 */
public interface EntryListener {
    /**
     * serialNumber is hex text; subject and issuer come with each certificate.
     */
    void onEntry(byte[] pem, String subject, String issuer, String serialNumber, boolean hasKey) throws Exception;
}
