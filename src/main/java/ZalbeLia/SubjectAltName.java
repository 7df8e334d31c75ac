package ZalbeLia;

/**
 * Encodes and decodes one GeneralName choice, selected by the low four bits of the tag.
 */
class SubjectAltName extends Extension {

  String value = "";
  int    nameType = 0;

    public SubjectAltName() {
        tag = 0xa0;
  }

  @Override
  public void encode(DerWriter writer) throws DriverException {
    // Contents are built in a separate writer so the whole tagged element is written to the
    // caller's writer in one call.
    DerWriter out = new DerWriter();
    out.setTag(tag);

    // Keeps nameType consistent with the tag, so a later read of nameType matches what was
    // encoded.
    nameType = (tag & 0x0f );
    switch (tag & 0x0f) {

    case 1: {//RFC822 email address
      out.writeBytes(TextUtils.toBytes(value));
      break;
    }
    case 2: {//This field is a fully-qualified domain name that should resolve using the DNS to the end entity.
      out.writeBytes(TextUtils.toBytes(value));
      break;
    }
    case 6: {//This field is a Uniform Resource Identifier (URI) location for retrieving the end entity certificate.
      out.writeBytes(TextUtils.toBytes(value));
      break;
    }
    case 7: {//IP address (4 bytes)
      // Only dotted IPv4 text is accepted; anything not splitting into exactly four parts is
      // rejected.
      String[] parts = TextUtils.split(value, ".");
      if (parts.length != 4) {
        throw new DriverException(value + " not supported");
      }
      byte[] address = new byte[4];
      // Masking with 255 keeps the low eight bits, so "256" is written as 0 rather than rejected.
      address[0] = (byte) (Integer.parseInt(parts[0]) & 255);
      address[1] = (byte) (Integer.parseInt(parts[1]) & 255);
      address[2] = (byte) (Integer.parseInt(parts[2]) & 255);
      address[3] = (byte) (Integer.parseInt(parts[3]) & 255);
      out.writeBytes(address);
      break;
    }
    default:
    throw new DriverException("SubjectAltName:" +
        tag + " not supported.");
    }
    writer.write(out.toByteArray());
  }

  @Override
  public int decode(byte[] data, int offset) {

  // An offset at or past the end means nothing is left to read, so the offset comes back
  // unchanged.
  if (offset >= data.length) {
    return offset;
  }

    Extension name = null;

    nameType = peekTag(data, offset) & 0x0F;

    switch (nameType) {

      case 0://OtherName
      name = new OtherName();
       break;
      case 1://RFC822 email address
       name = new TextName();
      break;
      case 2://This field is a fully-qualified domain name that should resolve using the DNS to the end entity.
      name = new TextName();
      break;
      case 6://This field is a Uniform Resource Identifier (URI) location for retrieving the end entity certificate
      name = new TextName();
      break;
      case 7://IP Address
      name = new IpAddressName();
      break;

    default:
    name = new Extension();
    break;
  }

    // Stores the tag as a context-specific form (0x80 plus the name type), whatever constructed
    // bit the input had.
    tag = nameType | 0x80;
    name.setTag(peekTag(data, offset) );
    int next = offset;
    next = name.decode(data, next);
  // On an incomplete decode the starting offset is returned, so the caller can retry from the same
  // place.
  if (!name.decoded) {
    return offset;
  }
    if (nameType == 0 && ( (OtherName) name).typeId.oid.equals(
        "1.3.6.1.4.1.311.20.2.3")) {
    byte[] upn = ( (OtherName) name).otherValue.inner.contents;
    int i = 0;
    // Text stops at the first zero byte; if there is none, the whole contents are used.
    for (; i < upn.length; i++) {
      if (upn[i] == 0) {
        break;
      }
    }
      value = TextUtils.fromBytes(upn, 0, i);
    }
    else if (nameType == 7) {
    // An IP address must be exactly four bytes; any other length is a decode error.
    if (name.contents.length != 4) {
      throw new DriverException(446, "Error decoding.");
    }
    value = (name.contents[0] & 0xff) + "." +
        (name.contents[1] & 0xff) + "." +
        (name.contents[2] & 0xff) + "." + (name.contents[3] & 0xff);
  }
  else {
      value = TextUtils.toText(name.contents);
  }
    encodedOffset = name.encodedOffset;
    encodedLength = name.encodedLength;

    // Parsing resumes after the inner element, not at the start offset.
    return completeDecode(data, next);

  }
}
