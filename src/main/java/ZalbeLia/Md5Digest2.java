/*
 * Passes the MD5 algorithm name and an optional digest to NamedDigest; the no-argument form passes
 * null.
 */
package ZalbeLia;

public class Md5Digest2 extends NamedDigest 
{
	public Md5Digest2() throws HashException
	{
		this(null);
	}
	public Md5Digest2(byte[]digest) throws HashException
	{
		super("MD5",digest);
	}
}
