package ZalbeLia;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import org.bouncycastle.jcajce.provider.asymmetric.util.EC5Util;
import org.bouncycastle.jce.ECNamedCurveTable;

/**
 * The named elliptic curves: their names in SSH and the standards, their parameters and points.
 */
class EcCurves {
    // The standard name of an SSH curve name: nistp256 is secp256r1 ...; other names stay.
    static String standardName(String name) {
        // "nistp384" becomes "secp384r1": the five letters "nistp" are cut and the rest is kept.
        // Names like "secp256k1" pass through unchanged.
        return name.startsWith("nistp") ? "secp" + name.substring(5) + "r1" : name;
    }

    // The parameters of the curve of this name or OID.
    static ECParameterSpec parameters(String curve) {
        try {
            // A curve name or an OID both work here. Any GeneralSecurityException, from an unknown
            // curve or a provider without EC, becomes store error 271.
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            parameters.init(new ECGenParameterSpec(curve));
            return parameters.getParameterSpec(ECParameterSpec.class);
        } catch (java.security.GeneralSecurityException e) {
            throw new StoreException(e, 271, "Cannot open certificate store: unknown curve " + curve + ".");
        }
    }

    // A point in SEC 1 encoding (compressed or not) on the named curve.
    static ECPoint decodePoint(byte[] encoded, String curve) {
        return EC5Util.convertPoint(ECNamedCurveTable.getParameterSpec(curve).getCurve().decodePoint(encoded));
    }

    // The point value times the generator.
    static ECPoint multiply(ECParameterSpec params, BigInteger value) {
        // normalize gives affine coordinates, which the conversion to a JCA point reads.
        return EC5Util.convertPoint(EC5Util.convertSpec(params).getG().multiply(value).normalize());
    }
}
