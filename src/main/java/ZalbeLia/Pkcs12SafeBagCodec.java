/*
 * Encodes and decodes a tag-48 DER element holding a content-type OID, content under an explicit
 * tag-160 field and optional attributes. Decoding decodes the content as a ShroudedKeyBag or a
 * CertBag, chosen by the OID, then reads attributes when the next tag is 49. Encoding writes the
 * same parts into a scratch stream before the outer tag.
 */
package ZalbeLia;

class Pkcs12SafeBagCodec extends AbstractPacket {
	ContentTypeOid contentType = new ContentTypeOid();
	ExplicitField content = new ExplicitField(160);
	BagAttributes attributes = new BagAttributes();

	private boolean attributesSeen = false;

	public Pkcs12SafeBagCodec() {
		tag = 48;
	}

	@Override
	public void encode(DerInputStream output) throws FileException {
		DerInputStream out = new DerInputStream();

		contentType.encode(out);
		content.encode(out);

		if (attributes.isPresent()) {
			// Attributes are written only when marked present, and always with tag 49.
			attributes.setTag(49);
			attributes.encode(out);
		}

		out.writeTag(tag);
		output.write(out.getBytes());
	}

	@Override
	protected int decodeContents(byte[] data, int pos) {
		pos = contentType.decode(data, pos);
		if (!contentType.decoded) {
			return pos;
		}

		// Only these two bag OIDs are decoded; any other OID fails with error 224.
		if (contentType.oid.equals("1.2.840.113549.1.12.10.1.2")) {
			pos = content.decode(data, pos, new ShroudedKeyBag());
			if (!content.decoded) {
				return pos;
			}
		} else if (contentType.oid.equals("1.2.840.113549.1.12.10.1.3")) {
			pos = content.decode(data, pos, new CertBag());
			if (!content.decoded) {
				return pos;
			}
		} else {
			throw new FileException(224, "Unrecognized Content-Type object identifier " + contentType.oid);
		}

		// Attributes are looked for only when bytes remain after the content.
		if (pos < data.length) {
			// The tag peek runs once per instance; later decodes reuse the presence flag it set.
			if (!attributesSeen) {
				peekAttributes(data, pos);
			}

			if (attributes.isPresent()) {
				pos = attributes.decode(data, pos);
			}
		}

		return decodeTail(data, pos);
	}

	private void peekAttributes(byte[] source, int pos) {
		if (readTag(source, pos) == 49) {
			attributes.setPresent(true);
		} else {
			attributes.setPresent(false);
		}

		attributesSeen = true;
	}
}
