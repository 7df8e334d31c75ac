/*
 * Keeps the algorithm of a JWS header as an id from 0 to 12, or -1 when a name isn't recognised,
 * together with bit flags that choose certificate fields and a key id. The ids group as HMAC 0 to
 * 2, RSA 3 to 5 and 9 to 11, ECDSA 6 to 8 and none 12, and names and ids convert both ways through
 * two private maps. buildFields always adds the alg field, then, for each set flag, reads
 * certificates and fills certificate, chain and thumbprint data through the inherited setters.
 * reset restores id 0, no flags and an empty key id.
 */
package ZalbeLia;

import java.util.Vector;

// JWS header with the "alg" field and optional certificate fields
class JwsAlgorithmHeader extends JwsHeaderBase
{
    /**
     * Numeric algorithm id; the is* tests, parseAlgorithm and algorithmNameOf all share this
     * numbering.
     */
    private int algorithmId;
    private int includeFlags;
    /**
     * Key id text, also handed to the certificate chain reader in buildFields.
     */
    private TextBuffer keyIdBuffer = new TextBuffer();

    public JwsAlgorithmHeader()
    {
        reset();
    }

    public int getAlgorithmId() { return algorithmId; }
    public void setAlgorithmId(int algorithmId) { this.algorithmId = algorithmId; }

    public String getAlgorithmName() { return algorithmNameOf(algorithmId); }
    /**
     * An unrecognised name sets the id to -1, after which isUnknown is true, every other is* test
     * is false and getAlgorithmName returns the empty string.
     */
    public void setAlgorithmName(String algorithmName) { algorithmId = parseAlgorithm(algorithmName); }

    @Override
    public void reset()
    {
        super.reset();
        algorithmId = 0; // HS256
        includeFlags = 0;
        keyIdBuffer.clear();
    }

    public boolean isHmac() { return algorithmId == 0 ||
                                     algorithmId == 1 ||
                                     algorithmId == 2; }
    public boolean isRsa() { return algorithmId == 3 ||
                                    algorithmId == 4 ||
                                    algorithmId == 5 ||
                                    algorithmId == 9 ||
                                    algorithmId == 10 ||
                                    algorithmId == 11; }
    public boolean isEcdsa() { return algorithmId == 6 ||
                                      algorithmId == 7 ||
                                      algorithmId == 8; }
    public boolean isNone() { return algorithmId == 12; }
    public boolean isUnknown() { return algorithmId == -1; }

    public void setKeyId(String keyId) { keyIdBuffer.setText(keyId); }

    public String getKeyId() { return keyIdBuffer.getText(); }

    // include flags: 1 certificate, 2 certificate chain, 4 SHA-1 thumbprint, 8 JWK
    public void setIncludeFlags(int includeFlags) { this.includeFlags = includeFlags; }
    public int getIncludeFlags() { return includeFlags; }

    public boolean hasCertificateFlag() { return (includeFlags & 1) != 0; }
    public boolean hasCertificateChainFlag() { return (includeFlags & 2) != 0; }
    public boolean hasThumbprintFlag() { return (includeFlags & 4) != 0; }
    public boolean hasJwkFlag() { return (includeFlags & 8) != 0; }

    @Override
    protected void buildFields(Vector fields)
    {
        addField(fields, "alg", getAlgorithmName(), 2);
        // Certificate gathering runs only when some flag is set and the algorithm is RSA or ECDSA,
        // so HMAC and none skip it. With flag 1, 2 or 4 set, a certificate with data must already
        // be present, or error 205 is thrown before anything is read.
        if (getIncludeFlags() != 0 && (isEcdsa() || isRsa()))
        {
            if ((hasCertificateFlag() || hasCertificateChainFlag() || hasThumbprintFlag()) && 
                (certificate.isUnset() || EncodingUtil.isEmpty(certificate.getData())))
                throw new ProtocolException(205, "Certificate must be set to an X.509 certificate for the specified IncludeCertificateFormat.");

            // certificates required for this key
            prepareCertificates();
            Vector certificates = new Vector();
            // readChain fills the vector from the certificate and the key id text; each entry's
            // encoded bytes are then added as Base64, in the vector's order.
            CertificateChainReader.readChain(certificate, keyIdBuffer.getText(), certificates);
            for (int n = 0; n < certificates.size(); n++)
            {
                addCertificate(EncodingUtil.toBase64(((CertificateEntry)certificates.get(n)).getEncoded()));
            }
        }

        // The flag checks below run regardless of the block above; the chain and thumbprint steps
        // are not limited to RSA or ECDSA, and both build a CertificateEntry from the first name
        // in certs.
        StringList certs = getCertificateFiles();
        if (hasCertificateFlag() && (isRsa() || isEcdsa()))
        {
            TextBuffer certificateText = new TextBuffer();
            readCertificate(certs, certificateText);
            setCertificate(certificateText.getText());
        }

        if (hasCertificateChainFlag())
        {
            CertificateEntry certEntry = new CertificateEntry(7, certs.get(0),
                    "", "*");
            setCertificateChain(certEntry.getChain());
        }

        if (hasThumbprintFlag())
        {
            CertificateEntry certEntry = new CertificateEntry(7, certs.get(0),
                    "", "*");
            setThumbprint(certEntry.getThumbprint());
        }

        // Flag 8 always ends the build with error 206, after the alg field and the other flagged
        // steps have already run.
        if (hasJwkFlag())
        {
            throw new ProtocolException(206, "JWK is not yet implemented for IncludeCertificateFormat.");
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }


    /*
      HS256  HMAC using SHA-256
      HS384  HMAC using SHA-384
      HS512  HMAC using SHA-512
      RS256  RSASSA PKCS1 v1_5 using SHA-256
      RS384  RSASSA PKCS1 v1_5 using SHA-384
      RS512  RSASSA PKCS1 v1_5 using SHA-512
      ES256  ECDSA using P-256 curve and SHA-256
      ES384  ECDSA using P-384 curve and SHA-384
      ES512  ECDSA using P-521 curve and SHA-512
      PS256  RSASSA-PSS using SHA-256 and MGF1-SHA256
      PS384  RSASSA-PSS using SHA-384 and MGF1-SHA384
      PS512  RSASSA-PSS using SHA-512 and MGF1-SHA512
      none   No digital signature or MAC performed
    */
    private static int parseAlgorithm(String algorithmName)
    {
        // Names are tested in a fixed order and the first match gives the id; for example "ES384"
        // matches on the eighth test and yields 7, while any name not listed yields -1.
        TextBuffer name = new TextBuffer();
        name.setText(algorithmName);
        if (name.equalsText("HS256"))
            return 0;
        else if (name.equalsText("HS384"))
            return 1;
        else if (name.equalsText("HS512"))
            return 2;
        else if (name.equalsText("RS256"))
            return 3;
        else if (name.equalsText("RS384"))
            return 4;
        else if (name.equalsText("RS512"))
            return 5;
        else if (name.equalsText("ES256"))
            return 6;
        else if (name.equalsText("ES384"))
            return 7;
        else if (name.equalsText("ES512"))
            return 8;
        else if (name.equalsText("PS256"))
            return 9;
        else if (name.equalsText("PS384"))
            return 10;
        else if (name.equalsText("PS512"))
            return 11;
        else if (name.equalsText("none"))
            return 12;
        else
            return -1;
    }

    private static String algorithmNameOf(int algorithmId)
    {
        // Inverse of parseAlgorithm for ids 0 to 12; -1 and any other id give the empty string.
        switch (algorithmId)
        {
            case 0:
                return "HS256";
            case 1:
                return "HS384";
            case 2:
                return "HS512";
            case 3:
                return "RS256";
            case 4:
                return "RS384";
            case 5:
                return "RS512";
            case 6:
                return "ES256";
            case 7:
                return "ES384";
            case 8:
                return "ES512";
            case 9:
                return "PS256";
            case 10:
                return "PS384";
            case 11:
                return "PS512";
            case 12:
                return "none";
            default:
                return "";

        }
    }
}
