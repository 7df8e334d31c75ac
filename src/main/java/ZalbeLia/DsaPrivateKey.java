/*
 * Parses a DER-encoded DSA private key into the inherited prime, subprime, base, optional public
 * value and private value, then checks the password. When the first element read is a SEQUENCE, it
 * skips the algorithm OID and reads the parameters from inside the algorithm identifier. Otherwise
 * the integers follow directly. Any exception inside the outer try, including the format errors
 * thrown there, comes out as FileException 280.
 */
package ZalbeLia;

import java.math.BigInteger;
import org.bouncycastle.asn1.BERTags;

class DsaPrivateKey extends PrivateKeyBase {

  DsaPrivateKey(byte[] privateKey, String password) {
    byte[] value;
    try {
      DerInputStream keyDer = new DerInputStream(privateKey);
      DerInputStream paramsDer = keyDer;
      try {
        keyDer.readHeader();
        keyDer.readFirst();
      }
      catch (Exception ex1) {
        throw new FileException(280, "Error decoding key: password was incorrect.");
      }
      value = keyDer.readContents();
      // The test is a bit mask. For example, the constructed SEQUENCE tag 0x30 & 0x10 gives 0x10
      // and passes.
      if ( (keyDer.lastTag() & BERTags.SEQUENCE) == BERTags.SEQUENCE) {
        DerInputStream algorithm = new DerInputStream(value);
        algorithm.skipElement();
        paramsDer = new DerInputStream(algorithm.readContents());
        value = paramsDer.readContents();
      }
      if ( (paramsDer.lastTag() & BERTags.INTEGER) != BERTags.INTEGER) {
        throw new FileException(280, "Unknown ASN.1 format for DSA key.");
      }

      // The sign argument of 1 reads the bytes as an unsigned magnitude, so a leading byte of 0x80
      // or higher does not make the value negative.
      prime = new BigInteger(1, value);
      value = paramsDer.readContents();
      subprime = new BigInteger(1, value);
      value = paramsDer.readContents();
      base = new BigInteger(1, value);

      value = keyDer.readContents();
      // When the key integer sits inside an OCTET STRING, the string's contents are read as a new
      // DER stream.
      if ( (keyDer.lastTag() & BERTags.OCTET_STRING) == BERTags.OCTET_STRING) {
        keyDer = new DerInputStream(value);
        value = keyDer.readContents();
      }
      if ( (keyDer.lastTag() & BERTags.INTEGER) != BERTags.INTEGER) {
        throw new FileException(280, "Unknown ASN.1 format for DSA key.");
      }
      // If more data follows, the integer just read is the public value and the next one is the
      // private value. Otherwise it is the private value.
      if (keyDer.hasMore()) {
        publicValue = new BigInteger(1, value);
        value = keyDer.readContents();
        if ( (keyDer.lastTag() & BERTags.INTEGER) != BERTags.INTEGER) {
          throw new FileException(280, "Unknown ASN.1 format for DSA key.");
        }
      }
      privateValue = new BigInteger(1, value);

    }
    catch (Exception ex) {
      throw new FileException(280,
          "Error decoding key: password was incorrect.");
    }

    checkPassword(password);

  }
}
