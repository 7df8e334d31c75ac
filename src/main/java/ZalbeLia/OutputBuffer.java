package ZalbeLia;

import java.io.ByteArrayOutputStream;

/**
 * Growable big-endian bytes with one 4-byte length field, filled in by toByteArray with the
 * count of the bytes written after it.
 */
public class OutputBuffer
{
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private int lengthAt = -1;

	public void writeByte(int value)
	{
		bytes.write(value);
	}

	public void writeShort(int value)
	{
		// High byte first; write keeps only the low 8 bits of each value.
		writeByte(value >> 8);
		writeByte(value);
	}

	public void writeBytes(byte[] data)
	{
		bytes.write(data, 0, data.length);
	}

	public void reserveLength()
	{
		lengthAt = bytes.size();
		// Four zero bytes hold the place. A second call moves the field and leaves these bytes at
		// zero.
		writeBytes(new byte[4]);
	}

	public byte[] toByteArray()
	{
		byte[] out = bytes.toByteArray();
		if (lengthAt >= 0)
		{
			// Counts the bytes after the field: a field reserved at offset 2 in 10 bytes gives 4.
			int length = out.length - lengthAt - 4;
			for (int i = 0; i < 4; i++)
				out[lengthAt + i] = (byte)(length >> (24 - 8 * i));
		}
		return out;
	}
}
