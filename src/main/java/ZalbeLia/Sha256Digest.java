package ZalbeLia;

/*
 This digest instance uses the SHA-256 algorithm.
 */
public class Sha256Digest extends NamedDigest
{

	/**
     * Construct an empty Sha256 digest.
     */
    public Sha256Digest() throws HashException
    {
      // Delegates with null data, so the digest is created without a hash value.
      this(null);
    }

    /**
     * Construct a Sha256 digest from a byte array.
     * 
     * @param data hash value
     * @throws HashException
     */
    public Sha256Digest(final byte[] data) throws HashException
    {
        // The algorithm name is passed to the base class as "SHA256", without a hyphen.
        super("SHA256", data);
    }

}
