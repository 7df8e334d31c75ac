package ZalbeLia;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.DESedeEngine;

/**
 * Triple DES (3DES) with 128 or 192-bit keys and 64-bit blocks. encryptDesEde encrypts in one go,
 * in CBC mode with PKCS5 padding; the key must be 16 or 24 bytes (a 16-byte key K1 K2 is used as
 * K1 K2 K1) and the IV 8 bytes, or init throws.
 */
public class TripleDesCipher extends EngineCipher {

    public TripleDesCipher() {
        super(new KeySizeRange(128, 192, 64), 64);
    }

    @Override
    BlockCipher newEngine() {
        return new DESedeEngine();
    }

    /**
     * 
     * @param clear
     *            - the clear text to encrypt
     * @param keyData
     *            - triple DES key data
     * @param ivBytes
     *            - triple DES initialization vector
     * @return the encrypted bytes
     */
    public static byte[] encryptDesEde(byte[] clear, byte[] keyData,
            byte[] ivBytes) throws Exception {
        if (keyData.length == 16) {
            keyData = Arrays.copyOf(keyData, 24);
            System.arraycopy(keyData, 0, keyData, 16, 8);
        }
        SecretKeySpec key = new SecretKeySpec(keyData, "DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivBytes));
        return cipher.doFinal(clear);
    }
}
