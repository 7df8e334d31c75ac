package ZalbeLia;

import java.math.BigInteger;
import java.security.spec.ECPoint;

/**
 * An EC key given by its curve, its point and its private value.
 */
class EcPrivateKeyEntry extends StoredKey {
    EcPrivateKeyEntry(String curve, ECPoint point, BigInteger privateValue, String alias) {
        super(alias);
        // An unknown curve name or OID raises store error 271 in EcCurves.parameters.
        setEc(EcCurves.parameters(curve), point, privateValue);
    }
}
