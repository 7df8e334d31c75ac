package ZalbeLia;

/**
 * An explicit [n] wrapper: a ContextTaggedField that decodes into the registry element when one
 * is set. The decoded inner element is read as inner or content; that content hides the wrapper's
 * contents bytes, which no caller reads.
 */
class HeaderSection extends ContextTaggedField {
    ContextElement registry;
    ContextElement inner;
    ContextElement content;

    HeaderSection(int tag) {
        super(tag);
    }

    @Override
    public int decode(byte[] data, int offset) {
        return decode(data, offset, registry);
    }

    int decode(byte[] data, int offset, ContextElement element) {
        int next = element == null ? super.decode(data, offset) : decodeWith(data, offset, element);
        inner = innerElement;
        content = innerElement;
        return next;
    }
}
