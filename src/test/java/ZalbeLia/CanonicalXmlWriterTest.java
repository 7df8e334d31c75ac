/*
 * Checks CanonicalXmlWriter in mode 2, with an optional prefix list. The XML declaration is
 * dropped, and line ends, whitespace inside processing instructions, attribute quoting and
 * character references are normalized. Attributes are sorted, and namespace declarations appear
 * only where they are used.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CanonicalXmlWriterTest {
    private static String canonical(String xml, String prefixList) {
        StringBuilder out = new StringBuilder();
        CanonicalXmlWriter writer = new CanonicalXmlWriter(out, null);
        writer.setMode(2);
        writer.setPrefixList(prefixList);
        writer.writeText(xml);
        return out.toString();
    }

    @Test
    void normalizesTextAttributesAndProcessingInstructions() {
        // CRLF becomes LF and a CR reference becomes &#xD;. A tab in an attribute becomes &#x9;,
        // single quotes become double quotes with &quot; escaped, and the PI's padding collapses.
        assertEquals("<?pi data?>\n<r a=\"a&quot;b&#x9;c\" b=\"\u0109&#x0;\">a\nb &amp; &#xD;</r>",
                canonical("<?xml version=\"1.0\"?>\n<?  pi   data  ?>\n"
                        + "<r b='\u0109&#0;' a=\"a&quot;b\tc\">a\r\nb &amp; &#13;</r>", null));
    }

    @Test
    void ordersAttributesAndDeclaresOnlyUsedNamespaces() {
        assertEquals("<r xmlns:a=\"http://z\" xmlns:b=\"http://b\" c=\"4\" z=\"3\" b:x=\"1\" a:y=\"2\">"
                + "<p:e xmlns:p=\"http://p\"></p:e></r>",
                canonical("<r xmlns:b=\"http://b\" xmlns:p=\"http://p\" xmlns:a=\"http://z\""
                        + " b:x=\"1\" a:y=\"2\" z=\"3\" c=\"4\"><p:e/></r>", null));
    }

    @Test
    void declaresAListedPrefixOnceWhereItIsFirstDeclared() {
        // The listed prefix q is declared on the root and not repeated on e, while u, unlisted and
        // unused, disappears.
        assertEquals("<r xmlns:q=\"http://q\"><e></e></r>",
                canonical("<r xmlns:q=\"http://q\" xmlns:u=\"http://u\"><e xmlns:q=\"http://q\"/></r>", "q"));
    }

    @Test
    void escapesTheCharactersThatReferencesExpandTo() {
        // Characters written as numeric references are escaped again on output, just like their
        // literal forms.
        assertEquals("<r a=\"&amp;&lt;&quot;\">&amp;&lt;</r>", canonical("<r a=\"&#38;&#x3C;&#34;\">&#38;&#60;</r>", null));
    }
}
