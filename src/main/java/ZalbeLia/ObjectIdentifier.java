/*
 * Reads and writes an ASN.1 object identifier with tag 6. decode turns the inherited content bytes
 * into numbers and stores them as a dotted string, and encode writes that string with the tag.
 */
package ZalbeLia;

/**
 * The universal object identifier.
 **/
class ObjectIdentifier extends AbstractPacket {
	String identifier;
	
	public ObjectIdentifier() {
		tag = 0x6;
	}
	
	@Override
	public void encode(DerInputStream out) throws FileException {
		out.write(identifier, tag);
	}

	@Override
	protected void decode() {
		int[] ids = parseSubIdentifiers();
		this.identifier = toDottedString(ids);
	}
	
	private int[] parseSubIdentifiers() throws FileException {
		int count = 1;
		// Slot 0 is left free so that the first decoded value, which packs two components, can
		// later be split across slots 0 and 1.
		int[] ids = new int[255];

		if (contentLength == 0)
			throw new FileException(446, "Error decoding.");

		int b;
		int v;
		
		int offset = 0;
		int subidentifierLength = contentLength;
		
		while (subidentifierLength > 0) {
			v = 0;
			do {
				// the last byte still has the continuation bit set
				if (subidentifierLength == 0)
					throw new FileException(446, "Error decoding.");
				b = content[offset++] & 0x000000FF;
			
				// If any of the top seven bits are already set, the next seven-bit shift would
				// overflow 32 bits.
				if ((v & 0xFE000000) != 0)
					throw new FileException(446, "Error decoding: subidentifier too loong.");
			
				v = (v << 7) + (b & 0x0000007F); 
				subidentifierLength -= 1;
			} while ((b & 0x80) != 0);
			
			if (count == 255)
				throw new FileException(446, "Error decoding: MaxObjID value (255) has been reached.");
			
			ids[count++] = v;
		}

		int[] result = new int[count];
		System.arraycopy(ids, 0, result, 0, count);
		
		// the first encoded value packs the first two components
		v = result[1];
		// Example: content 2A 86 48 decodes to 42 and 840, and 42 splits into 1 and 2, giving
		// 1.2.840. Values of 120 and above cap the first component at 2, so 120 gives 2.40.
		result[0] = Math.min(v/40, 2);
		result[1] = v - 40*result[0];
		
		return result;
	}
	
	private static String toDottedString(int[] ids) {
		StringBuffer sb = new StringBuffer();
		int count = ids.length;
		
		for (int i=0; i<count; i++) {
			sb.append(ids[i] & 0xFFFFFFFFL);
		  
			if (i < count - 1)
				sb.append('.');
		}
		
		return sb.toString();
	}
}
