package ZalbeLia;

/**
 * DER SEQUENCE (tag 48) with optional [0] (160) and [1] (161) context fields placed between the
 * content info and the trailer.
 */
class SignedDataCodec extends AbstractPacket {
	SignedDataVersion version = new SignedDataVersion();
	DigestAlgorithms digestAlgorithms = new DigestAlgorithms();
	ContentInfo contentInfo = new ContentInfo();
	ExplicitTagZero optionalTag0 = new ExplicitTagZero();
	OptionalSection optionalTag1 = new OptionalSection();
	Trailer trailer = new Trailer();

	/**
	 * These flags stay set after the first decode, so presence is detected only once for each
	 * instance.
	 */
	private boolean firstTagSeen = false;
	private boolean secondTagSeen = false;

	public SignedDataCodec() {
		tag = 48;
		optionalTag0.tag = 160;
		optionalTag1.setPresent(false);
	}

	public SignedDataCodec(ContentInfoOptions contentInfoOptions) {
		contentInfo = new ContentInfo(contentInfoOptions);
		tag = 48;
		optionalTag0.tag = 160;
		optionalTag1.setPresent(false);
	}

	@Override
	public void encode(DerInputStream output) throws FileException {
		DerInputStream out = new DerInputStream();

		// The version is always written as 1, whatever value was decoded.
		version.value = 1;
		version.encode(out);

		digestAlgorithms.encode(out);
		contentInfo.encode(out);

		if (optionalTag0.isPresent()) {
			optionalTag0.setTag(160);
			optionalTag0.encode(out);
		}

		if (optionalTag1.isPresent()) {
			optionalTag1.setTag(161);
			optionalTag1.encode(out);
		}

		trailer.encode(out);

		// The tag and length wrap the collected content only after all fields are written.
		out.writeTag(tag);
		output.write(out.getBytes());
	}

	@Override
	protected int decodeContents(byte[] data, int pos) {
		pos = version.decode(data, pos);
		if (!version.decoded) {
			return pos;
		}

		pos = digestAlgorithms.decode(data, pos);
		if (!digestAlgorithms.decoded) {
			return pos;
		}

		pos = contentInfo.decode(data, pos);
		if (!contentInfo.decoded) {
			return pos;
		}

		if (!firstTagSeen) {
			// No bytes left to check for optionalTag0, so stop here
			if (pos >= data.length) {
				return pos;
			}

			decodeFirstTag(data, pos);
		}

		if (optionalTag0.isPresent()) {
			pos = optionalTag0.decode(data, pos);
		}

		if (!secondTagSeen) {
			// No bytes left to check for optionalTag1, so stop here
			if (pos >= data.length) {
				return pos;
			}

			decodeSecondTag(data, pos);
		}

		if (optionalTag1.isPresent()) {
			pos = optionalTag1.decode(data, pos);
		}

		pos = trailer.decode(data, pos);
		if (!trailer.decoded) {
			return pos;
		}

		return decodeTail(data, pos);
	}

	/**
	 * Peeks at the tag without moving pos; the field decoder consumes the bytes itself.
	 */
	private void decodeFirstTag(byte[] source, int pos) {
		if (readTag(source, pos) == 160) {
			optionalTag0.setPresent(true);
		} else {
			optionalTag0.setPresent(false);
		}

		firstTagSeen = true;
	}

	private void decodeSecondTag(byte[] source, int pos) {
		if (readTag(source, pos) == 161) {
			optionalTag1.setPresent(true);
		} else {
			optionalTag1.setPresent(false);
		}

		secondTagSeen = true;
	}
}
