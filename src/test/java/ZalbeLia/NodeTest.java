/*
 * Exercises path lookup on a parsed node tree, removing a child and inserting it again, and
 * cloning a node.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NodeTest {
    @Test
    void findsNodesByPath() {
        Node r = StatementFactory2Test.parse("<r xmlns:p='urn:p/'><a><b>1</b><b k=v>2</b><c/><b>3</b></a><p:d/></r>");
        // Bracket indexes count from 1 among siblings with the same name, so b[2] is the second b
        // and the c between them is skipped; last() is the third b and last()-1 is the second.
        assertEquals("2", r.findNode("a/b[2]").getText());
        assertEquals("2", r.findNode("a/b[@k='v']").getText());
        assertEquals("2", r.findNode("a/b[last()-1]").getText());
        assertEquals("3", r.findNode("a/b[last()]").getText());
        // A prefix resolves through the namespace declared on the root, while an undeclared prefix
        // such as q finds nothing.
        assertEquals("d", r.findNode("p:d").getId());
        assertEquals("/r/a/b", r.findNode("a/b").getFullPath());
        // An index of 0, an index past the last match and a non-numeric predicate all give null.
        assertNull(r.findNode("a/b[0]"));
        assertNull(r.findNode("a/b[5]"));
        assertNull(r.findNode("a/b[foo]"));
        assertNull(r.findNode("q:d"));
    }

    @Test
    void removesAChildAndLinksItAgain() {
        Node r = StatementFactory2Test.parse("<r><a/><b/><c/></r>");
        // A path that matches nothing removes nothing; the child count still comes out as 3 at the
        // end.
        r.removeByPath("x");
        Node b = r.findNode("b");
        r.removeChild(b);
        // Removing a child that is already detached changes nothing.
        r.removeChild(b);
        // Once detached, b's path starts at b itself.
        assertEquals("/b", b.getFullPath());
        // Index 9 is beyond the two remaining children, yet b lands as the first child with no
        // previous sibling, and its path runs through r again.
        r.insertAt(b, 9);
        assertSame(b, r.firstChild());
        assertNull(b.previousSibling());
        assertEquals("/r/b", b.getFullPath());
        assertEquals(3, r.getChildCount());
    }

    @Test
    void aCloneKeepsItsOwnNamesAndText() throws Exception {
        Node n = new Node();
        n.setId("a");
        n.setText("t");
        // Changing the copy's id and text must leave the original's id and text as they were.
        Node copy = (Node) n.clone();
        copy.setId("b");
        copy.setText("u");
        assertEquals("a", n.getId());
        assertEquals("t", n.getText());
    }
}
