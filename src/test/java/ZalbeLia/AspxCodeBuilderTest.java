/*
 * Checks that AspxCodeBuilder reports its provider name and emits an element as a server-side
 * comment holding the element's name, followed by a newline.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AspxCodeBuilderTest {
    @Test
    void referencesElementsByName() throws Exception {
        AspxCodeBuilder builder = new AspxCodeBuilder();
        assertEquals("ASPX Code Builder", builder.getProviderName());
        new RssElement("rsb:push", null, "T", null, null, null).generate(builder);
        assertEquals("<%-- rsb:push --%>\n", builder.toString());
    }
}
