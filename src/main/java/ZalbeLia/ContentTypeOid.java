package ZalbeLia;

/**
 * An OBJECT IDENTIFIER whose dotted text its callers read as oid or value.
 */
class ContentTypeOid extends ObjectIdentifier {
    String oid;
    String value;

    @Override
    protected void decode() {
        // The base decode fills identifier first; both fields then hold the same dotted text.
        super.decode();
        oid = identifier;
        value = identifier;
    }
}
