package ZalbeLia;

import java.util.Vector;

/**
 * The protected header of a JWS as JSON: the fields a subclass builds, then the certificates
 * (x5c) and thumbprint (x5t) they set.
 */
class JwsHeaderBase implements Cloneable {
    // the signing certificate, unset until given
    CertificateEntry certificate = new CertificateEntry();
    // the certificates gathered for the header, as one PEM text, so a store loaded from it holds
    // the whole chain
    private StringList certificates = new StringList();
    private StringList x5c;
    private String x5t;

    public void reset() {
        certificate = new CertificateEntry();
        // Clears the gathered PEM text as well as x5c and x5t.
        prepareCertificates();
        x5c = null;
        x5t = null;
    }

    // Adds the fields of the header: name, value and kind (2 a string, else JSON as is).
    protected void buildFields(Vector fields) {
    }

    protected void addField(Vector fields, String name, String value, int kind) {
        fields.add(new Object[] {name, value, kind});
    }

    public String toJson() {
        Vector fields = new Vector();
        // Subclass fields come first, then x5c, then x5t, and the JSON keeps that order.
        buildFields(fields);
        if (x5c != null) {
            // Kind 1, so the array goes in as it is rather than quoted.
            addField(fields, "x5c", "[\"" + String.join("\",\"", x5c) + "\"]", 1);
        }
        if (x5t != null) {
            addField(fields, "x5t", x5t, 2);
        }
        StringBuilder json = new StringBuilder("{");
        for (Object item : fields) {
            Object[] field = (Object[]) item;
            // A comma goes before every field but the first; while json holds only "{", none is
            // added.
            json.append(json.length() > 1 ? "," : "").append('"').append(field[0]).append("\":");
            // Only kind 2 is wrapped in quotes.
            json.append((Integer) field[2] == 2 ? "\"" + field[1] + "\"" : field[1]);
        }
        return json.append('}').toString();
    }

    protected void prepareCertificates() {
        certificates = new StringList();
    }

    protected void addCertificate(String base64) {
        // Every certificate accumulates in element 0 as PEM blocks one after another.
        if (certificates.isEmpty())
            certificates.add("");
        certificates.set(0, certificates.get(0) + ByteCodec.toText(ByteCodec.toPem(ByteCodec.decodeBase64(base64), "CERTIFICATE")));
    }

    protected StringList getCertificateFiles() {
        return certificates;
    }

    // The base64 DER of the first certificate of the list.
    protected void readCertificate(StringList list, TextBuffer text) {
        // Only the first entry of list is read.
        text.setText(EncodingUtil.toBase64(new CertificateEntry(7, list.get(0), "", "*").getEncoded()));
    }

    protected void setCertificate(String base64) {
        x5c = new StringList();
        // Replaces any chain set before.
        x5c.add(base64);
    }

    protected void setCertificateChain(StringList chain) {
        x5c = chain;
    }

    protected void setThumbprint(String thumbprint) {
        x5t = thumbprint;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy: the StringLists and the CertificateEntry are shared with the original
        // until reset() replaces them.
        return super.clone();
    }
}
