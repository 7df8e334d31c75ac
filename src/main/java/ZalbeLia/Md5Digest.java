package ZalbeLia;

/*
 Digest instance which uses the MD5 algorithm.
 */
public class Md5Digest extends NamedDigest
{
   //Initialize empty Md5Digest (without initial value)
    public Md5Digest() throws ValidationException
    {
      // Passes null, so the digest starts with no value.
      this(null);
    }

    //Initialize Md5Digest with initial value
    public Md5Digest(byte[] bytes) throws ValidationException 
    {
      super("MD5", bytes);
    }
}
