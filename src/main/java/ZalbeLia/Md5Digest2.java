package ZalbeLia;

public class Md5Digest2 extends DigestBase 
{
	public Md5Digest2() throws DigestException
	{
		this(null);
	}
	public Md5Digest2(byte[]digest) throws DigestException
	{
		super("MD5",digest);
	}
}
