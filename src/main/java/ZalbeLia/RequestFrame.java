package ZalbeLia;

/**
 * A request frame of the Cassandra native protocol: stream id and protocol version for the header.
 */
public abstract class RequestFrame
{
	protected byte streamId;
	protected short version;
	// the request kind; the frames built here pass 1
	protected short kind;

	/**
	 * Only stores the header values and the kind; each subclass lays them out in writeTo.
	 */
	public RequestFrame(byte streamId, short version, short kind)
	{
		this.streamId = streamId;
		this.version = version;
		this.kind = kind;
	}

	/**
	 * Each request kind writes its own frame into the output, and any failure propagates.
	 */
	public abstract void writeTo(OutputBuffer output) throws Exception;
}
