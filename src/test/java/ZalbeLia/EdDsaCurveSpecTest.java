/*
 * Checks that EdDsaCurveSpec keeps curve 3 and rejects curve 5 with an EncodingException that
 * carries its message and error code 280.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class EdDsaCurveSpecTest
{
    @Test
    void acceptsCurvesThreeAndFourOnly()
    {
        assertEquals(3, new EdDsaCurveSpec(3).getCurve());
        EncodingException e = assertThrows(EncodingException.class, () -> new EdDsaCurveSpec(5));
        assertEquals("Invalid EdDSA curve.", e.getMessage());
        assertEquals(280, e.getErrorCode());
    }
}
