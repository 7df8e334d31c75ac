package ZalbeLia;

/**
 * A cipher spec: the key, IV and size state of AbstractCipherParams with two pairs of factories.
 * AesCipherConfig overrides createEncryptor/createDecryptor and Block128CipherSpec
 * createEncryptMode/createDecryptMode; newEncryptor and newDecryptor reach either pair.
 */
public abstract class CipherSpec extends AbstractCipherParams {
  protected int feedbackSize;
  protected int padding;
  protected int ivBits;
  protected int keyBits;
  protected int cipherMode;

  public ByteTransformer createEncryptor(byte[] key, byte[] iv) throws ValidationException {
    // Unless overridden, this falls through to createEncryptMode, which throws unless it is
    // overridden too.
    return createEncryptMode(key, iv);
  }

  public ByteTransformer createDecryptor(byte[] key, byte[] iv) throws ValidationException {
    return createDecryptMode(key, iv);
  }

  /**
   * Throws unless a subclass overrides it.
   */
  public BlockMode createEncryptMode(byte[] key, byte[] iv) throws CryptoException {
    throw new CryptoException("This cipher spec has no block mode.");
  }

  public BlockMode createDecryptMode(byte[] key, byte[] iv) throws CryptoException {
    throw new CryptoException("This cipher spec has no block mode.");
  }

  @Override
  public BlockMode newEncryptor(byte[] key, byte[] iv) throws ValidationException {
    // The cast throws ClassCastException if an override returns a ByteTransformer that is not a
    // BlockMode.
    return (BlockMode) createEncryptor(key, iv);
  }

  @Override
  public BlockMode newDecryptor(byte[] key, byte[] iv) throws ValidationException {
    return (BlockMode) createDecryptor(key, iv);
  }
}
