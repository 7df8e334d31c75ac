package ZalbeLia;

/**
 * Wraps one inner element inside an explicit tag; the default tag is 160.
 */
class ContextTaggedField extends ContextElement {

  ContextElement innerElement = null;

  public ContextTaggedField() {
    tag = 160;
  }

  public ContextTaggedField(int tag) {
    this.tag = tag;
  }

  @Override
  public void encode(SequenceWriter out2) throws DecodeException {
    SequenceWriter out = new SequenceWriter();
    // The inner element is encoded first so its full length is known before the outer wrapping.
    innerElement.encode(out);
    out.wrap(tag);
    out2.write(out.toByteArray());
  }

  @Override
  public int decode(byte[] arg, int offset) throws DecodeException {
    // Decoding a second time is skipped and consumes nothing.
    if (decoded) {
      return offset;
    }
    int idx = 0;
    idx = super.decode(arg, offset);
    if (innerElement == null) {
      // Without a preset inner element a generic one is used; decodeWith lets the caller supply a
      // specific type.
      innerElement = new ContextElement();
    }
    idx = innerElement.decode(arg, idx);
    // An incomplete inner decode stops here and the outer element stays not decoded.
    if (!innerElement.decoded) {
      return idx;
    }
    return completeDecode(arg, idx);
  }

public int decodeWith(byte[] arg, int offset, ContextElement element) throws DecodeException {
    int idx = 0;
    idx = super.decode(arg, offset);
    if (innerElement == null) {
        innerElement = element;
    }
    idx = innerElement.decode(arg, idx);
    if (!innerElement.decoded) {
        return idx;
    }
    return completeDecode(arg, idx);
}

  @Override
  protected int decodeContents(byte[] arg, int offset) {
    // Consumes no content itself; the inner element reads everything.
    return offset;
  }

}
