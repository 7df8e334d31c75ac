package ZalbeLia;

import com.datastax.oss.protocol.internal.ProtocolConstants;
import java.util.ArrayList;
import java.util.List;

public class EventRegistration extends RequestFrame
{
	private List<String> eventTypes;

	/**
	 * Registers for status, topology and schema change events by default. addEventType appends
	 * more, so a duplicate type is sent twice.
	 */
	public EventRegistration(byte streamId, short version)
	{
		super(streamId, version, (short) 1);
		this.eventTypes = new ArrayList<String>();

		this.eventTypes.add("STATUS_CHANGE");
		this.eventTypes.add("TOPOLOGY_CHANGE");
		this.eventTypes.add("SCHEMA_CHANGE");
	}

	public void addEventType(String eventType)
	{
		this.eventTypes.add(eventType);
	}

	@Override
	public void writeTo(OutputBuffer output) throws Exception
	{
		// The REGISTER opcode goes in the header, followed by the event type names as a string list.
		FrameWriter.writeHeader(output, this.version, (byte) 0, this.streamId, (byte) ProtocolConstants.Opcode.REGISTER);
		FrameWriter.writeStringList(output, this.eventTypes);
	}
}
