package ZalbeLia;

/**
 * Base class for a symmetric cipher.  Different cipher algorithms will
 * subclass this, including the specifics of the algorithm.
 */
public abstract class SymmetricCipher  {
    
	/**
   * Key size in bits.
   */
  protected int keySize;

  /**
   * Block size in bits.
   */
  protected int blockSize;

  /**
   * Rounds value; also set from the IV length in bits.
   */
  protected int rounds;

  /**
   * IV bytes.
   */
  protected byte[] iv = null;

  /**
   * Key bytes.
   */
  protected byte[] key = null;

  /**
   * Ranges of sizes for the block.
   */
  protected KeySizeRange[] blockSizeRanges;

  /**
   * Range(s) for the key sizes.
   */
  protected KeySizeRange[] keySizeRanges;

  /**
   * Feedback bits.
   */
  protected int feedbackBits;

  /**
   * Counter bits.
   */
  protected int counterBits;

  /**
   * Cipher mode: 1 CBC, 2 ECB, 3 OFB, 4 CFB, 5 CBC with ciphertext stealing.
   */
  protected int mode = 1;

  /**
   * Padding: 1 none, 2 PKCS7, 3 zeros, 4 ANSI X.923, 5 ISO 10126.
   */
  protected int padding = 1;

  /**
   * Returns key size.
   *
   * @return the size of the key.
   */
  public int getKeySize() {
    return keySize;
  }

  /**
   * Sets key size.
   *
   * @param keySizeIn the key size
   * @throws CryptoException if the size is not valid
   */
  public void setKeySize(int keySizeIn) throws CryptoException {
    // An invalid size throws before keySize is assigned, so the previous value stays.
    if (!(isValidKeySize(keySizeIn))) {
      throw new CryptoException(
          "Key size is not valid for this algorithm.");
    }

    keySize = keySizeIn;
  }

  /**
   * Returns Block size.
   *
   * @return Block size
   */
  public int getBlockSize() {
    return blockSize;
  }

  /**
   * Set block size.
   *
   * @param blockSizeIn Block size
   * @throws CryptoException if the size is not valid
   */
  public void setBlockSize(int blockSizeIn) throws CryptoException {
    if (!(isValidBlockSize(blockSizeIn))) {
      throw new CryptoException("Block size is not "
          + "valid for this algorithm.");
    }

    blockSize = blockSizeIn;
  }

  /**
   * Returns the rounds value.
   *
   * @return the number of rounds
   */
  public int getRounds() {
    return rounds;
  }

  /**
   * Sets the rounds.
   *
   * @param rounds the number of rounds
   */
  public void setRounds(int rounds) {
    this.rounds = rounds;
  }

  /**
   * Returns this cipher's IV.
   *
   * @return initialization vector
   */
  public byte[] getIv() {
    // Returns the stored array itself, so changes made through it reach this cipher.
    return iv;
  }

  /**
   * Sets the Initialization Vector (IV) for this cipher.
   *
   * @param iv the initialization vector
   */
  public void setIv(byte[] iv) {
    // Rounds is overwritten with the IV length in bits, so a 16-byte IV sets 128, replacing any
    // earlier setRounds value. A null IV throws NullPointerException here, before anything
    // changes.
    this.setRounds(iv.length * 8);
    // Stored as a copy, so later changes to the caller's array have no effect.
    this.iv = iv.clone();
  }

  /**
   * Returns this cipher's key.
   *
   * @return key the key bytes
   */
  public byte[] getKey() {
    return key;
  }

  /**
   * Sets the key.
   *
   * @param key the key bytes
   * @throws CryptoException if the key size is not valid
   */
  public void setKey(byte[] key) throws CryptoException {
    // The size is checked first, so a 16-byte key is checked as 128 bits. An invalid size throws
    // and the old key stays. The key is stored as a copy.
    setKeySize(key.length * 8);
    this.key = key.clone();
  }

  /**
   * Returns the size ranges for the block.
   *
   * @return the block size ranges
   */
  public KeySizeRange[] getBlockSizeRanges() {
    return blockSizeRanges;
  }

  /**
   * Returns the size range for the key.
   *
   * @return the key size range
   */
  public KeySizeRange[] getKeySizeRanges() {
    return keySizeRanges;
  }

  /**
   * Returns the feedback bits.
   *
   * @return the feedback bits
   */
  public int getFeedbackBits() {
    return feedbackBits;
  }

  /**
   * Sets the feedback bits.
   * @param bits the number of bits to feedback
   */
  public void setFeedbackBits(int bits) {
    this.feedbackBits = bits;
  }

  /**
   * Returns the counter bits.
   *
   * @return number of counter bits
   */
  public int getCounterBits() {
    return counterBits;
  }

  /**
   * Sets the counter bits.
   * @param bits the number of counter bits
   */
  public void setCounterBits(int bits) {
    this.counterBits = bits;
  }

  /**
   * Creates a CipherEngine to be used for encrypting, generating a key
   * and IV first when they are missing.
   *
   * @return the CipherEngine
   * @throws CryptoException if an error occurs creating the Encryptor
   */
  public CipherEngine createEncryptor()
  throws CryptoException {
    // Only a missing key or IV is generated; values set earlier are kept and reused.
    if (key == null) {
      generateKey();
    }

    if (iv == null) {
      generateIv();
    }

    return newEncryptor(key, iv);
  }

  /**
   * Creates a CipherEngine to be used for decrypting.
   *
   * @return the CipherEngine
   * @throws CryptoException if an error occurs creating the Decryptor
   */
  public CipherEngine createDecryptor()
  throws CryptoException {
    // Nothing is generated here: the key and IV must have been set already, or the stored nulls
    // are passed on.
    return newDecryptor(key, iv);
  }

  /**
   * Generates a new key.
   * @throws CryptoException an encryption error
   */
  public abstract void generateKey() throws CryptoException;

  /**
   * Generates a new IV.
   * @throws CryptoException an encryption error
   */
  public abstract void generateIv() throws CryptoException;

  /**
   * Returns the Cipher as an encryptor.
   *
   * @param key the key to use
   * @param iv the initialization vector
   * @return the Cipher
   * @throws CryptoException if an error occurs creating the Encryptor
   */
  public abstract CipherEngine newEncryptor(
      final byte[] key, final byte[] iv)
  throws CryptoException;

  /**
   * Returns the Cipher as a decryptor.
   *
   * @param key the key to use
   * @param iv the initialization vector
   * @return the Cipher
   * @throws CryptoException if an error occurs creating the Decryptor
   */
  public abstract CipherEngine newDecryptor(
      final byte[] key, final byte[] iv)
  throws CryptoException;

  /**
   * Creates a default instance of a cipher.
   *
   * @return the default SymmetricCipher
   * @throws CryptoException if an error occurs in creation
   */
  public static SymmetricCipher getDefault()
  throws CryptoException {
    // Same as getInstance("AES"), since both names map to AesCipher.
    return getInstance("Rijndael");
  }

  /**
   * Creates an Instance of a SymmetricCipher based on the
   * algorithm provided. Valid algorithm names are:
   * <ul>
   *   <li>AES or Rijndael</li>
   *   <li>DES</li>
   *   <li>3DES or TripleDES</li>
   *   <li>BLOWFISH</li>
   *   <li>CAST-128 or CAST5</li>
   *   <li>IDEA</li>
   *   <li>RC4</li>
   *   <li>TWOFISH</li>
   * </ul>
   * 
   * @param algorithm the algorithm name
   * @return the cipher instance
   * @throws CryptoException if the algorithm is not supported
   */
  public static SymmetricCipher getInstance(final String algorithm)
  throws CryptoException {
    SymmetricCipher instance = null;
    // Names must match exactly, including case, so "aes" is rejected; a null name throws
    // NullPointerException.
    if (algorithm.equals("AES") || algorithm.equals("Rijndael")) {
      instance = new AesCipher();
    } else if (algorithm.equals("DES")) {
      instance = new DesCipher();
    } else if (algorithm.equals("3DES")
        || algorithm.equals("TripleDES")) {
      instance = new TripleDesCipher();
    } else if (algorithm.equals("CAST5")
        || algorithm.equals("CAST-128")) {
      instance = new Cast5Cipher();
    } else if (algorithm.equals("BLOWFISH")) {
      instance = new BlowfishCipher();
    } else if (algorithm.equals("TWOFISH")) {
      instance = new TwofishCipher();
    } else if (algorithm.equals("IDEA")) {
      instance = new IdeaCipher();
    } else if (algorithm.equals("RC4")) {
      instance = new Rc4Cipher();
    } else {
      throw new CryptoException("Cryptographic algorithm "
          + algorithm + " is not supported.");
    }

    return instance;
  }

  /**
   * Tests the validity of the key size.
   *
   * @param bitLen key size in bits
   * @return true, if successful
   */
  public boolean isValidKeySize(final int bitLen) {
    // keySizeRanges must be non-null when this runs, since it is read without a check.
    for (int i = 0; i < keySizeRanges.length; i++) {
      KeySizeRange range = keySizeRanges[i];
      // This loop stops only when b equals getMax() exactly, so each range's max must be min plus
      // a whole number of steps. With min 128, max 256 and step 64, it tests 128, 192 and 256.
      for (int b = range.getMin();;
          b += range.getStep()) {
        if (b == bitLen) {
          return true;
        } else if (b == range.getMax()) {
          break;
        }
      }
    }

    return false;
  }

  /**
   * Tests the validity of the block size.
   *
   * @param bitLen block size in bits
   * @return true, if successful
   */
  private boolean isValidBlockSize(final int bitLen) {
    for (int i = 0; i < blockSizeRanges.length; i++) {
      KeySizeRange range = this.blockSizeRanges[i];

      // Unlike the key check, this loop stops once b passes getMax() and treats a step below 1 as
      // 1. So with min 64, max 64 and step 0, it tests only 64.
      for (int b = range.getMin();
      b <= range.getMax();
      b += Math.max(range.getStep(), 1)) {

        if (b == bitLen) {
          return true;
        }
      }
    }
    return false;
  }
}
