package ZalbeLia;

/**
 * An explicit [n] wrapper: a ContextTaggedField that decodes into the target element when one
 * is set. The decoded inner element is read as inner.
 */
class ExplicitField extends ContextTaggedField {
    ContextElement target;
    ContextElement inner;

    ExplicitField(int tag) {
        super(tag);
    }

    @Override
    public int decode(byte[] data, int offset) {
        return decode(data, offset, target);
    }

    int decode(byte[] data, int offset, ContextElement element) {
        // Without an element the base decode runs. Either way inner then takes the decoded inner
        // element.
        int next = element == null ? super.decode(data, offset) : decodeWith(data, offset, element);
        inner = innerElement;
        return next;
    }
}
