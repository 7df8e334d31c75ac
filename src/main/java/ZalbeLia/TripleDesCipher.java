package ZalbeLia;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES in CBC mode with PKCS5 padding; the key must be 16 or 24 bytes and the IV 8 bytes, or
 * init throws.
 */
public class TripleDesCipher {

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
        SecretKeySpec key = new SecretKeySpec(keyData, "DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivBytes));
        byte[] cipherText = cipher.doFinal(clear);
        return cipherText;
    }
}
