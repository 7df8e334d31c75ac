package ZalbeLia;

/**
 * The Extensions of a certificate, decoded from their encoding.
 */
class ExtensionList extends ExtensionsContainer {
    void load(byte[] encoded) {
        // Decoding starts at offset 0 of the encoding.
        decode(encoded, 0);
    }
}
