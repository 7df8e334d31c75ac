package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class XmlElementTreeTest {
    @Test
    void firstValueAndChildrenByName() {
        // The name comes first and the values follow; firstValue gives the first of them.
        XmlElementTree item = new XmlElementTree("item", "v", "first");
        assertEquals("first", item.firstValue());
        XmlElementTree title = new XmlElementTree("title", null);
        item.addChild(title);
        assertTrue(item.hasChild("title"));
        assertFalse(item.hasChild("link"));
        // hasChild looks only at children, not at the element's own name.
        assertFalse(title.hasChild("title"));
    }

    @Test
    void capturesTheRawXmlOfAPushedSegment() throws Exception {
        XmlElementTree description = new XmlElementTree("description", null);
        description.pushNode("b", true);
        description.addAttribute("k", "v");
        // finishSegment closes the pushed node's start tag, so the attribute lands inside <b
        // k="v">. Raw segments are kept as given, while added values are escaped, with & becoming
        // &amp;.
        description.finishSegment();
        description.addSegment("<i>x</i>");
        description.addValue("&");
        assertEquals("<b k=\"v\"><i>x</i>&amp;", description.firstValue());
        description.popNode();
        assertFalse(description.isPushed());
        // After popNode the captured markup is gone, and firstValue gives the value that was added
        // while pushed.
        assertEquals("&", description.firstValue());
    }

    @Test
    void takesValuesAgainAfterAReset() throws Exception {
        XmlElementTree description = new XmlElementTree("description", null);
        description.pushNode("b", true);
        description.addChild(new XmlElementTree("b", null));
        description.reset();
        description.addValue("x");
        description.addChild(new XmlElementTree("i", null));
        assertEquals("x", description.firstValue());
        assertTrue(description.hasChild("i"));
    }
}
