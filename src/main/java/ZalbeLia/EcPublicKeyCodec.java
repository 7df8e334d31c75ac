/*
 * Builds the DER SubjectPublicKeyInfo of an EC public key from a curve name and an already encoded
 * point. Both fields must be set before toDer is called.
 */
package ZalbeLia;

import java.io.IOException;
import java.io.UncheckedIOException;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * The X.509 SubjectPublicKeyInfo of an EC public key on a named curve.
 */
class EcPublicKeyCodec {
  String curve;
  byte[] encodedPoint;

  byte[] toDer() {
    // The name is turned into a curve id and then into the OID, which becomes the id_ecPublicKey
    // parameter.
    AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
        CurveTable.oidOf(CurveTable.idOf(curve)));
    try {
      return new SubjectPublicKeyInfo(algorithm, encodedPoint).getEncoded(ASN1Encoding.DER);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
