package ZalbeLia;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x9.ECNamedCurveTable;

/**
 * The named curves of the EC keys by id (0 P-256, 1 P-384, 2 P-521), found under any of their
 * SEC, NIST or X9.62 names.
 */
class CurveTable {
  /**
   * Indexed by curve id: 0 is P-256, 1 is P-384 and 2 is P-521.
   */
  private static final String[] NAMES = {"secp256r1", "secp384r1", "secp521r1"};
  /**
   * Bytes in one field element or scalar of each curve; 521 bits round up to 66 bytes.
   */
  private static final int[] BYTE_LENGTHS = {32, 48, 66};

  /**
   * Names are matched by OID, so every alias of a curve gives the same id. A name BouncyCastle
   * does not know matches no id and throws 280.
   */
  static int idOf(String name) {
    ASN1ObjectIdentifier oid = ECNamedCurveTable.getOID(name);
    for (int id = 0; id < NAMES.length; id++) {
      if (oidOf(id).equals(oid)) {
        return id;
      }
    }
    throw new EncodingException(280, "Unknown EC curve " + name + ".");
  }

  static int byteLengthOf(int id) {
    return BYTE_LENGTHS[id];
  }

  static ASN1ObjectIdentifier oidOf(int id) {
    return ECNamedCurveTable.getOID(NAMES[id]);
  }
}
