package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NodeTest {
    @Test
    void findsNodesByPath() {
        InfoParser parser = new InfoParser(null, null);
        parser.setBuildTree(true);
        parser.parse("<r xmlns:p='urn:p/'><a><b>1</b><b k=v>2</b><c/><b>3</b></a><p:d/></r>");
        Node r = parser.root;
        assertEquals("2", r.findNode("a/b[2]").getText());
        assertEquals("2", r.findNode("a/b[@k='v']").getText());
        assertEquals("2", r.findNode("a/b[last()-1]").getText());
        assertEquals("3", parser.select("/r/a/b[last()]").getText());
        assertEquals("d", r.findNode("p:d").getId());
        assertEquals("/r/a/b", r.findNode("a/b").getFullPath());
        assertNull(r.findNode("a/b[0]"));
        assertNull(r.findNode("a/b[5]"));
        assertNull(r.findNode("a/b[foo]"));
        assertNull(r.findNode("q:d"));
    }

    @Test
    void parserReportsMismatchedTags() {
        InfoParser parser = new InfoParser(null, null);
        parser.parse("<a>\n<b>");
        FormatException e = assertThrows(FormatException.class, () -> parser.parse("</a>"));
        assertEquals(2, parser.lineNumber);
        assertTrue(e.getMessage().contains("end tag a"));
    }
}
