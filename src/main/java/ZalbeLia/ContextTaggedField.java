/*
 * Explicitly tagged wrapper around one inner element, with a default tag of 160 (0xA0). encode
 * writes the inner element into a scratch writer, wraps it under tag and passes it to the caller's
 * writer. decode reads this element's header through super.decode and then decodes innerElement
 * from the next offset. It uses a generic ContextElement unless decodeWith has supplied a more
 * specific one.
 */
package ZalbeLia;

class ContextTaggedField extends ContextElement {

  ContextElement innerElement = null;

  public ContextTaggedField() {
    tag = 160;
  }

  public ContextTaggedField(int tag) {
    this.tag = tag;
  }

  @Override
  public void encode(SequenceWriter writer) throws DecodeException {
    SequenceWriter out = new SequenceWriter();
    innerElement.encode(out);
    out.wrap(tag);
    writer.write(out.toByteArray());
  }

  @Override
  public int decode(byte[] data, int offset) throws DecodeException {
    // A second decode of the same object returns offset unchanged and reads nothing.
    if (decoded) {
      return offset;
    }
    int next = 0;
    next = super.decode(data, offset);
    if (innerElement == null) {
      innerElement = new ContextElement();
    }
    next = innerElement.decode(data, next);
    // If the inner element is incomplete, its position is returned and this element is not
    // completed.
    if (!innerElement.decoded) {
      return next;
    }
    return completeDecode(data, next);
  }

/**
 * The supplied element is used only when innerElement is still null. Unlike decode, this method
 * does not first check whether this element is already decoded.
 */
public int decodeWith(byte[] data, int offset, ContextElement element) throws DecodeException {
    int next = 0;
    next = super.decode(data, offset);
    if (innerElement == null) {
        innerElement = element;
    }
    next = innerElement.decode(data, next);
    if (!innerElement.decoded) {
        return next;
    }
    return completeDecode(data, next);
}

  /**
   * All content belongs to the inner element, so nothing is read at this level.
   */
  @Override
  protected int decodeContents(byte[] data, int offset) {
    return offset;
  }

}
