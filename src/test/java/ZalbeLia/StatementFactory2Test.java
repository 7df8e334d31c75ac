/*
 * Builds script trees with InfoParser and checks how StatementFactory2 turns nodes into
 * statements. A push element becomes an RssElement that runs inside its parent's ScriptBlock, and
 * unknown keywords fail with a ScriptException coded rsb:parse.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class StatementFactory2Test {
    static Node parse(String script) {
        InfoParser parser = new InfoParser(null, null);
        parser.setBuildTree(true);
        parser.parse(script);
        return parser.root;
    }

    // A request whose pushed items are copied into pushed.
    static RequestContext pushingTo(List<? super ParamSet> pushed) {
        return new RequestContext(null, (c, item) -> pushed.add(ParamSet.copy(item, true)));
    }

    @Test
    void pushElementJoinsItsBlock() throws Exception {
        Node root = parse("<rsb:script><rsb:push title='Hello'/></rsb:script>");
        ScriptBlock block = new ScriptBlock("script");
        // The block must be the root's user data before create, since the push statement joins the
        // block found there.
        root.userData = block;
        Node push = root.firstChild();
        assertInstanceOf(RssElement.class, StatementFactory2.create(push));
        // A second create on the same node returns null instead of a second statement.
        assertNull(StatementFactory2.create(push));

        Vector pushed = new Vector();
        RequestContext context = pushingTo(pushed);
        context.getInputItem().set("a", "1");
        block.execute(context);
        assertEquals(1, pushed.size());
        // The title attribute reaches the pushed item as rss:title.
        assertEquals("Hello", ((ParamSet) pushed.get(0)).getFirst("rss:title"));
    }

    @Test
    void unknownKeywordsAreRefused() {
        ScriptException e = assertThrows(ScriptException.class, () -> StatementFactory2.create(parse("<foo/>")));
        assertEquals("rsb:parse", e.getCode());
        assertEquals("Could not recognize the keyword 'foo'. Please verify the keyword name.", e.getMessage());
        e = assertThrows(ScriptException.class, () -> StatementFactory2.create(parse("<x:push/>")));
        assertTrue(e.getMessage().contains("'x:push'"));
    }
}
