/*
 * DER codec for tag 48 that encodes header, body and trailer into a scratch stream, calls writeTag
 * with the tag there and copies the bytes to the output. Decoding reads the three parts in the
 * same order and stops at the first one not fully decoded.
 */
package ZalbeLia;

class SequenceCodec extends AbstractSequenceCodec {
	HeaderCodec header = new HeaderCodec();
	BodyCodec body = new BodyCodec();
	TrailerCodec trailer = new TrailerCodec();

	public SequenceCodec() {
		tag = 48;
	}

	@Override
	public void encode(DerOutputStream output) throws CodecException {
		DerOutputStream out = new DerOutputStream();

		header.encode(out);
		body.encode(out);
		trailer.encode(out);

		out.writeTag(tag);
		output.write(out.getBytes());
	}

	@Override
	protected int decodeContents(byte[] data, int pos) {
		pos = header.decode(data, pos);
		if (!header.decoded) {
			return pos;
		}

		pos = body.decode(data, pos);
		if (!body.decoded) {
			return pos;
		}

		pos = trailer.decode(data, pos);
		if (!trailer.decoded) {
			return pos;
		}

		return decodeTail(data, pos);
	}
}
