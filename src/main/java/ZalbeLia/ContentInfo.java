package ZalbeLia;

/**
 * A PKCS#7 ContentInfo: the content type and the optional [0] content, kept as decoded.
 */
class ContentInfo extends ContextElement {
    ContentTypeOid contentType = new ContentTypeOid();

    ContentInfo() {
        // 0x30 is the DER tag of a constructed SEQUENCE.
        tag = 0x30;
    }

    // The content info as the given element.
    ContentInfo(ContentInfoOptions options) {
        // Takes its fields from options.
        copyFrom(options);
    }

    @Override
    protected int decodeContents(byte[] data, int offset) {
        int next = contentType.decode(data, offset);
        // The [0] content is read only after a content type decoded; otherwise decoding ends after
        // the type.
        return contentType.decoded ? decodeTail(data, next) : next;
    }
}
