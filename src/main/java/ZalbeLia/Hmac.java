package ZalbeLia;

import java.security.GeneralSecurityException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An HMAC of the JDK over the named hash ("MD5" gives HmacMD5), keyed when a key is given.
 */
public class Hmac {
  protected final Mac mac;

  public Hmac(String hash, byte[] key) throws HashException {
    try {
      // The names are joined, so "SHA256" gives HmacSHA256. An unknown name throws HashException.
      mac = Mac.getInstance("Hmac" + hash);
      // Without a key the Mac is not initialised, so update and digest throw
      // IllegalStateException.
      if (key != null) {
        mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
      }
    } catch (GeneralSecurityException e) {
      throw new HashException(e.getMessage());
    }
  }

  public void update(byte[] data, int offset, int length) {
    mac.update(data, offset, length);
  }

  public byte[] digest() {
    return mac.doFinal();
  }
}
