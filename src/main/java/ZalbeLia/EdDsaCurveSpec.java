/*
 * Holds an EdDSA curve selector; the constructor accepts only 3 or 4 and throws an
 * EncodingException for any other value.
 */
package ZalbeLia;

import java.io.Serializable;
import java.security.spec.AlgorithmParameterSpec;

class EdDsaCurveSpec implements Serializable,AlgorithmParameterSpec 
{
	private int curve;
	public EdDsaCurveSpec(int curve) 
	{
		if (curve!=3&&curve!=4)
		{
			throw new EncodingException(280,"Invalid EdDSA curve.");
		}
		this.curve=curve;
	}
	public int getCurve()
	{
		return curve;
	}
}
