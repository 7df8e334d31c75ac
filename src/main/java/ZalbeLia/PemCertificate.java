package ZalbeLia;

/**
 * A certificate as its PEM text.
 */
public class PemCertificate {
    private final byte[] pem;

    public PemCertificate(byte[] pem) {
        this.pem = pem;
    }

    public byte[] getBytes() {
        // The held array itself is returned, so changes to it show here.
        return pem;
    }
}
