/*
 * Encodes a set of certificates whose elements must all be CertificateEntry. Each entry is encoded
 * into a scratch writer, the result is wrapped under tag 0x31 and written to the caller's writer
 * in one call, and any other element type raises DecodeException 222.
 */
package ZalbeLia;

class CertificateListSequence extends SequenceBase {

  public CertificateListSequence() {
    tag = 0x31;
  }

  @Override
  public void encode(SequenceWriter writer) throws DecodeException {
    int i = 0;
    SequenceWriter out = new SequenceWriter();
    for (i = 0; i < elements.size(); i++) {
      if (elements.get(i) instanceof CertificateEntry) {
        CertificateEntry element = (CertificateEntry) elements.get(i);
        element.encode(out);
      }
      else {
        throw new DecodeException(222,
            "Type validation error in ExtendedCertificatesAndCertificates.");
      }
    }
    out.wrap(tag);
    writer.write(out.toByteArray());
  }

  @Override
  protected ContextElement createElement() {
    return new CertificateEntry();
  }

}
