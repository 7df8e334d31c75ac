/*
 * Checks that StyleFormatter wraps the value in a span whose style attribute is its one parameter.
 * An empty parameter array fails with code style and a message asking for one parameter.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class StyleFormatterTest
{
    @Test
    void wrapsTheValueInAStyledSpan() throws Exception
    {
        StyleFormatter style = new StyleFormatter();
        assertEquals("<span style='color: red'>Hi</span>", style.formatValue("Hi", new String[] { "color: red" }));
        ConfigException error = assertThrows(ConfigException.class, () -> style.formatValue("Hi", new String[0]));
        assertEquals("style", error.getCode());
        assertEquals("You must set one parameter.", error.getMessage());
    }
}
