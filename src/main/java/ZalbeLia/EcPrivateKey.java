/*
 * Elliptic-curve private key that holds the private scalar, the public point coordinates, the
 * curve parameters and the curve name. getEncoded serializes these through EcKeyEnvelope and
 * EcKeyData. It looks the curve up in CurveTable by name to get the curve id and the coordinate
 * byte length.
 */
package ZalbeLia;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;

class EcPrivateKey implements ECPrivateKey {
    protected BigInteger privateValue = null;
    protected BigInteger pointX = null;
    protected BigInteger pointY = null;
    private ECParameterSpec params;
    private String curveName;

    public EcPrivateKey(final BigInteger privateValue, final BigInteger pointX, final BigInteger pointY, final ECParameterSpec params, final String curveName) {
        this.privateValue = privateValue;
        this.pointX = pointX;
        this.pointY = pointY;
        this.params = params;
        this.curveName = curveName;
    }

    public BigInteger getS() {
        return this.privateValue;
    }

    public String getAlgorithm() {
        return "ECC";
    }

    public String getFormat() {
        return "";
    }

    public byte[] getEncoded() {
        // BigInteger.toByteArray is big-endian two's complement and can carry a leading zero byte;
        // the private value is stored as is, while both coordinates are fitted to the curve's byte
        // length.
        final byte[] privateByteArray = this.privateValue.toByteArray();
        final int curveId = CurveTable.idOf(this.curveName);
        final EcKeyEnvelope privateKeyInfo = new EcKeyEnvelope();
        privateKeyInfo.keyData = new EcKeyData();
        privateKeyInfo.keyData.curveId = curveId;
        privateKeyInfo.keyData.privateValue = privateByteArray;
        privateKeyInfo.keyData.pointX = EcKeyData.fitToLength(this.pointX.toByteArray(), CurveTable.byteLengthOf(curveId));
        privateKeyInfo.keyData.pointY = EcKeyData.fitToLength(this.pointY.toByteArray(), CurveTable.byteLengthOf(curveId));
        return privateKeyInfo.encode();
    }

    public ECParameterSpec getParams() {
        return this.params;
    }
}
