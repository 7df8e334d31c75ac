/*
 * Public-key object for an elliptic-curve point that holds the affine coordinates, the parameter
 * spec and a curve name. getEncoded turns the curve name into an id through CurveTable and packs
 * both coordinates with PointEncoder. It then wraps the packed point, together with the curve
 * name, in an EcPublicKeyCodec to produce DER bytes. Equality and hashing look at the coordinates
 * and the curve name only.
 */
package ZalbeLia;

import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

class EcPublicKeyImpl implements ECPublicKey {
	private ECPoint point;
	private ECParameterSpec params;
	private String curveName;

	public EcPublicKeyImpl(BigInteger x, BigInteger y, ECParameterSpec spec, String curve) {
		this.point = new ECPoint(x, y);
		this.params = spec;
		this.curveName = curve;
	}

	public ECPoint getW() {
		return this.point;
	}

	public String getAlgorithm() {
		return "ECC";
	}

	public String getFormat() {
		return "";
	}

	public byte[] getEncoded() {
		int curveId = CurveTable.idOf(this.curveName);

		// toByteArray yields two's-complement bytes, so a coordinate whose highest byte has its
		// top bit set gains a leading zero byte before PointEncoder sees it.
		byte[] encodedPoint = PointEncoder.encode(this.point.getAffineX().toByteArray(),
				this.point.getAffineY().toByteArray(), curveId);

		EcPublicKeyCodec codec = new EcPublicKeyCodec();
		codec.curve = this.curveName;
		codec.encodedPoint = encodedPoint;

		return codec.toDer();
	}

	public ECParameterSpec getParams() {
		return this.params;
	}

	/**
	 * Compares the coordinates and the curve name only; params are ignored, as in hashCode.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EcPublicKeyImpl)) {
			return false;
		}

		EcPublicKeyImpl castKey = (EcPublicKeyImpl) other;

		return this.point.getAffineX().equals(castKey.point.getAffineX())
				&& this.point.getAffineY().equals(castKey.point.getAffineY())
				&& this.curveName.equals(castKey.curveName);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(this.point.getAffineX(), this.point.getAffineY(), this.curveName);
	}
}
