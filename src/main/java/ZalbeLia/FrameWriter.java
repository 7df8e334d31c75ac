package ZalbeLia;

import com.datastax.oss.protocol.internal.ProtocolConstants;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes the parts of a Cassandra native protocol frame.
 */
public class FrameWriter
{
	// version, flags, stream id (one byte up to version 2, two from 3), opcode, then the body length
	public static void writeHeader(OutputBuffer output, short version, byte flags, byte streamId, byte opcode)
	{
		output.writeByte(version);
		output.writeByte(flags);
		// From version 3 the stream id takes two bytes; writing one byte there would shift the
		// opcode and the length.
		if (version >= ProtocolConstants.Version.V3)
			output.writeShort(streamId);
		else
			output.writeByte(streamId);
		output.writeByte(opcode);
		output.reserveLength();
	}

	// [short n] then n times [short length][UTF-8 bytes]
	public static void writeStringList(OutputBuffer output, List<String> values)
	{
		output.writeShort(values.size());
		for (String value : values)
		{
			byte[] text = value.getBytes(StandardCharsets.UTF_8);
			// The length counts bytes, not chars: "é" is one char but two UTF-8 bytes.
			output.writeShort(text.length);
			output.writeBytes(text);
		}
	}
}
