/*
 * The encoder always writes version 1, then the digest algorithms, the content info, the
 * certificates and crls when marked present, and the signer infos, into a scratch stream closed
 * with tag 48. The decoder reads the same order. It peeks at the next tag once per instance to
 * decide whether certificates and crls are there.
 */
package ZalbeLia;

/**
 * DER SEQUENCE (tag 48) with optional [0] (160) and [1] (161) context fields placed between the
 * content info and the signerInfos.
 */
class SignedDataCodec extends AbstractPacket {
	PlaceholderQuery version = new PlaceholderQuery();
	DigestAlgorithms digestAlgorithms = new DigestAlgorithms();
	ContentInfo contentInfo = new ContentInfo();
	SignedDataCertificates certificates = new SignedDataCertificates();
	OptionalSection crls = new OptionalSection();
	SignerInfos signerInfos = new SignerInfos();

	private boolean certificatesSeen = false;
	private boolean crlsSeen = false;

	public SignedDataCodec() {
		tag = 48;
		certificates.tag = 160;
		// crls start absent, so encoding leaves them out until a caller marks them present.
		crls.setPresent(false);
	}

	/**
	 * Differs from the no-argument constructor only in building the content info from the given
	 * options.
	 */
	public SignedDataCodec(ContentInfoOptions contentInfoOptions) {
		contentInfo = new ContentInfo(contentInfoOptions);
		tag = 48;
		certificates.tag = 160;
		crls.setPresent(false);
	}

	@Override
	public void encode(DerInputStream output) throws FileException {
		DerInputStream out = new DerInputStream();

		// Fixed at 1 on every encode, overwriting any version a decode left in the field.
		version.value = 1;
		version.encode(out);

		digestAlgorithms.encode(out);
		contentInfo.encode(out);

		if (certificates.isPresent()) {
			certificates.setTag(160);
			certificates.encode(out);
		}

		if (crls.isPresent()) {
			crls.setTag(161);
			crls.encode(out);
		}

		signerInfos.encode(out);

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

		if (!certificatesSeen) {
			// No bytes left to check for certificates, so stop here
			if (pos >= data.length) {
				return pos;
			}

			peekCertificates(data, pos);
		}

		// An absent field leaves pos where it was, so the next field is decoded from the same
		// byte.
		if (certificates.isPresent()) {
			pos = certificates.decode(data, pos);
		}

		if (!crlsSeen) {
			// No bytes left to check for crls, so stop here
			if (pos >= data.length) {
				return pos;
			}

			peekCrls(data, pos);
		}

		if (crls.isPresent()) {
			pos = crls.decode(data, pos);
		}

		pos = signerInfos.decode(data, pos);
		if (!signerInfos.decoded) {
			return pos;
		}

		return decodeTail(data, pos);
	}

	/**
	 * Only the tag at pos is examined, and the result then holds for the instance's later decodes.
	 */
	private void peekCertificates(byte[] source, int pos) {
		if (readTag(source, pos) == 160) {
			certificates.setPresent(true);
		} else {
			certificates.setPresent(false);
		}

		certificatesSeen = true;
	}

	private void peekCrls(byte[] source, int pos) {
		if (readTag(source, pos) == 161) {
			crls.setPresent(true);
		} else {
			crls.setPresent(false);
		}

		crlsSeen = true;
	}
}
