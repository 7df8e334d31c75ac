/*
 * Holds a major and a minor protocol version. hasFlag tests bits of the minor value, e.g. minor 5
 * with flag 4 gives true. setVersion always returns 0.
 */
package ZalbeLia;

public class ProtocolVersion extends MessageBase
{
	public static int MAX_VALUE_CODE = 254;
	
	private short major;
	private short minor;
	
	public ProtocolVersion()
	{

	}

	public int setVersion(short pMajor, short pMinor)
	{
		this.major = pMajor;
		this.minor = pMinor;
		return 0;
	}
	
	public short getMajor()
	{
		return this.major;
	}
	
	public short getMinor()
	{
		return this.minor;
	}
	
	public boolean hasFlag(short flag)
	{
		return (this.minor & flag) != 0;
	}
}
