/*
 * Checks that constructing a RichTemplate fails with a ConfigException carrying the
 * rsb:rich_template code and a not-supported message.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RichTemplateTest {
    @Test
    void isNotSupportedInThisEdition() {
        ConfigException e = assertThrows(ConfigException.class, () -> new RichTemplate("/q", "x"));
        assertEquals("rsb:rich_template", e.getCode());
        assertEquals("Not supported in this edition.", e.getMessage());
    }
}
