package ZalbeLia;

/**
 * A SymmetricCipher whose subclass names its factories createEncryptor and createDecryptor, with
 * the sizes it keeps besides SymmetricCipher's.
 */
public abstract class BlockCipherSpecBase extends SymmetricCipher {
  protected KeySizeRange[] decryptKeyRanges;
  protected int macSizeBits;
  protected int ivSizeBits;
  protected int keySizeBits;

  /**
   * Subclasses implement only this pair; newEncryptor and newDecryptor below forward to it
   * unchanged.
   */
  public abstract CipherEngine createEncryptor(byte[] key, byte[] iv) throws CryptoException;

  public abstract CipherEngine createDecryptor(byte[] key, byte[] iv) throws CryptoException;

  @Override
  public CipherEngine newEncryptor(final byte[] key, final byte[] iv) throws CryptoException {
    return createEncryptor(key, iv);
  }

  @Override
  public CipherEngine newDecryptor(final byte[] key, final byte[] iv) throws CryptoException {
    return createDecryptor(key, iv);
  }
}
