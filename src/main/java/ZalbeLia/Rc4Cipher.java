/*
 * RC4 cipher spec that accepts keys of 8 to 2048 bits in steps of 8 in both directions, defaults
 * to a 128-bit key and a 64-bit IV, and generates random keys and IVs of those sizes in bytes.
 * Encryptor and decryptor are the same Rc4Transform built from the same arguments, because a
 * stream cipher XORs the same keystream both ways.
 */
package ZalbeLia;

public class Rc4Cipher extends BlockCipherSpecBase{

  public Rc4Cipher() {
    keySizeRanges = new KeySizeRange[]{new KeySizeRange(8, 2048, 8)};
    decryptKeyRanges = new KeySizeRange[]{new KeySizeRange(8, 2048, 8)};
    macSizeBits = 64;
    ivSizeBits = 64;
    keySizeBits = 128;
    mode = 1;
    padding = 1;
  }

  @Override
  public void generateKey() throws CryptoException {
    setKey(RandomBytes.generate(keySizeBits / 8));
  }

  @Override
  public void generateIv() throws CryptoException {
    setIv(RandomBytes.generate(ivSizeBits / 8));
  }

  @Override
  public CipherEngine createEncryptor(byte[] key, byte[] iv) throws CryptoException {
    return new Rc4Transform(key, iv, mode, padding);
  }

  @Override
  public CipherEngine createDecryptor(byte[] key, byte[] iv) throws CryptoException {
    return new Rc4Transform(key, iv, mode, padding);
  }

}
