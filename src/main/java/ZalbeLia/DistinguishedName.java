package ZalbeLia;

/**
 * An issuer or subject Name of a TBSCertificate; name is its DER encoding.
 */
class DistinguishedName extends ContextElement {
    byte[] name;

    @Override
    protected void decode() {
        // Kept as encoded bytes, not split into attributes.
        name = toByteArray();
    }
}
