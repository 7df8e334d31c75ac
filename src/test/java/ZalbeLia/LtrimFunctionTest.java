package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class LtrimFunctionTest
{
    @Test
    void stripsLeadingWhitespaceOnly() throws Exception
    {
        LtrimFunction ltrim = new LtrimFunction();
        assertEquals("abc ", ltrim.evaluate(new Object[] { " \t  abc " }));
        assertThrows(ConfigException.class, () -> ltrim.evaluate(new Object[] { "a", "b" }));
    }
}
