/*
 * Keeps the raw content bytes seen during decode and, when there are any, writes them back
 * verbatim under tag on encode instead of encoding through the base class.
 */
package ZalbeLia;

class PreEncodedValue extends EncodedValue {

  byte[] rawBytes = null;

  @Override
  public void encode(DerInputStream out) throws FileException {
    if (rawBytes != null) {
      out.writeElement(rawBytes, tag);
    }
    else {
      super.encode(out);
    }
  }

  @Override
  protected int decodeContents(byte[] data, int offset) {
    if (encodedLength > 0) {
      rawBytes = ByteCopier.copy(data, offset, encodedLength);
    }
    return super.decodeContents(data, offset);
  }

}
