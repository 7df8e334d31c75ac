/*
 * Builds the DER bytes of a PKCS#8 PrivateKeyInfo from keyData. keyData must be set before encode
 * is called. The curve id selects the curve OID, the key length and the point encoding.
 */
package ZalbeLia;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.sec.ECPrivateKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * The PKCS#8 envelope of an EC private key, holding the SEC 1 ECPrivateKey
 * {1, d, [0] curve, [1] public point}.
 */
class EcKeyEnvelope {
  EcKeyData keyData;

  byte[] encode() {
    ASN1ObjectIdentifier curve = CurveTable.oidOf(keyData.curveId);
    byte[] point = PointEncoder.encode(keyData.pointX, keyData.pointY, keyData.curveId);
    // The order bit length is the curve's byte length times 8. The private value is read as
    // unsigned, so a leading byte of 0x80 or more does not turn it negative.
    ECPrivateKey key = new ECPrivateKey(CurveTable.byteLengthOf(keyData.curveId) * 8,
        new BigInteger(1, keyData.privateValue), new DERBitString(point), curve);
    try {
      // The curve OID is written twice, in the algorithm parameters and in the ECPrivateKey's [0]
      // field.
      return new PrivateKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, curve),
          key).getEncoded(ASN1Encoding.DER);
    } catch (IOException e) {
      // Rethrown unchecked, so encode declares no checked exception.
      throw new UncheckedIOException(e);
    }
  }
}
