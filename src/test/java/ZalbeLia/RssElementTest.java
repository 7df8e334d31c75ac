/*
 * Checks RssElement, the push element. Executing it pushes a copy of the input item with an
 * expanded title, and a named item must exist at run time. Unknown attributes are refused at
 * construction, and code generation emits the same push call whether the element comes from markup
 * or from the constructor.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class RssElementTest {
    @Test
    void pushesTheInputItemWithItsTitle() throws Exception {
        Vector pushed = new Vector();
        RequestContext context = StatementFactory2Test.pushingTo(pushed);
        context.getInputItem().set("a", "1");
        context.getInputItem().set("name", "World");
        // [name] in the title is filled in from the input item.
        new RssElement(StatementFactory2Test.parse("<rsb:push title='Hello [name]'/>")).execute(context);
        ParamSet item = (ParamSet) pushed.get(0);
        assertEquals("1", item.getFirst("a"));
        assertEquals("Hello World", item.getFirst("rss:title"));
        // The title goes into the pushed copy, and the input item is left without it.
        assertNull(context.getInputItem().getFirst("rss:title"));
    }

    @Test
    void namedItemMustExist() throws Exception {
        RssElement element = new RssElement(StatementFactory2Test.parse("<rsb:push item='nope'/>"));
        // The item is looked up only at execution, so the failure comes from execute.
        ElementException e = assertThrows(ElementException.class, () -> element.execute(new RequestContext(null, null)));
        assertEquals("No such item nope", e.getMessage());
        // Attributes are checked when the element is built.
        e = assertThrows(ElementException.class, () -> new RssElement(StatementFactory2Test.parse("<rsb:push colour='red'/>")));
        assertEquals("rsb:push", e.getCode());
        assertEquals("Unknown attribute colour.", e.getMessage());
    }

    @Test
    void generatesThePushCall() throws Exception {
        JavaGenerator generator = new JavaGenerator();
        new RssElement(StatementFactory2Test.parse("<push title='T'/>")).generate(generator);
        assertTrue(generator.toString().contains("PushKeyWord.Exec(context, \"push\", null, \"T\", null, null, null"),
                generator.toString());
        generator = new JavaGenerator();
        // Built directly from values, the element generates the same call as the parsed one.
        new RssElement("push", null, "T", null, null, null).generate(generator);
        assertTrue(generator.toString().contains("PushKeyWord.Exec(context, \"push\", null, \"T\", null, null, null"),
                generator.toString());
    }
}
