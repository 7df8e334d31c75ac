package ZalbeLia;

import java.math.BigInteger;

/**
 * Reads DSA parameters and key values from DER, either wrapped in an algorithm sequence or as
 * plain integers.
 */
class DsaPrivateKey extends PrivateKeyBase {

  DsaPrivateKey(byte[] privateKey, String password) {
    byte[] ef;
    try {
      DerInputStream der1 = new DerInputStream(privateKey);
      DerInputStream der = der1;
      try {
        der1.readHeader();
        der1.readFirst();
      }
      catch (Exception ex1) {
        // A header that fails to parse is reported as a wrong password, because the input is
        // likely not valid DER.
        throw new FileException(280, "Error decoding key: password was incorrect.");
      }
      ef = der1.readContents();
      // A constructed first element holds an algorithm identifier; p, q and g are read from its
      // parameters.
      if ( (der1.lastTag() & (0x10)) == (0x10)) {
        DerInputStream algorithm = new DerInputStream(ef);
        algorithm.skipElement();
        der = new DerInputStream(algorithm.readContents());
        ef = der.readContents();
      }
      if ( (der.lastTag() & (0x02)) != (0x02)) {
        throw new FileException(280, "Unknown ASN.1 format for DSA key.");
      }

      prime = new BigInteger(1, ef);
      ef = der.readContents();
      subprime = new BigInteger(1, ef);
      ef = der.readContents();
      base = new BigInteger(1, ef);

      ef = der1.readContents();
      // An octet string wrapper around the private part is opened before its integers are read.
      if ( (der1.lastTag() & (0x04)) == (0x04)) {
        der1 = new DerInputStream(ef);
        ef = der1.readContents();
      }
      if ( (der1.lastTag() & (0x02)) != (0x02)) {
        throw new FileException(280, "Unknown ASN.1 format for DSA key.");
      }
      // When another value follows, the current one is the public value and the next is the
      // private value.
      if (der1.hasMore()) {
        publicValue = new BigInteger(1, ef);
        ef = der1.readContents();
        if ( (der1.lastTag() & (0x02)) != (0x02)) {
          throw new FileException(280, "Unknown ASN.1 format for DSA key.");
        }
      }
      // Magnitudes are read as unsigned, so a leading high bit does not produce a negative value.
      privateValue = new BigInteger(1, ef);

    }
    catch (Exception ex) {
      // Every parse failure is reported with the same code and message.
      throw new FileException(280,
          "Error decoding key: password was incorrect.");
    }

    // Runs only after the whole key has been parsed.
    checkPassword(password);

  }
}
