/*
 * Checks RsbCallOperation. push sends a copy of the input, with title and description, to the
 * context's callback. call runs a handler registered by name on the engine and passes each pushed
 * item to a callback, and combineItems merges items. Mistaken calls fail with ConfigExceptions
 * whose code names the call they came from.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class RsbCallOperationTest {
    @Test
    void pushHandsTheInputToTheCallback() throws Exception {
        Vector pushed = new Vector();
        // pushingTo, from another test, supplies a context whose pushes land in the vector.
        RsbCallOperation operation = new RsbCallOperation(StatementFactory2Test.pushingTo(pushed));
        operation.setParam("a", "1");
        operation.push("T", "D");
        ParamSet item = (ParamSet) pushed.get(0);
        assertEquals("1", item.getFirst("a"));
        assertEquals("T", item.getFirst("rss:title"));
        assertEquals("D", item.getFirst("rss:description"));
        // Values set with setParam reach the pushed item but not the operation's input item.
        assertNull(operation.getInputItem().getValue("a"));
    }

    @Test
    void callsARegisteredOperation() throws Exception {
        RequestContext context = new RequestContext(null, null);
        // The echo handler pushes a title built from its input's x.
        context.engine.handlers.put("echo", called -> called.push("got " + called.getInputItem().getValue("x"), ""));
        RsbCallOperation operation = new RsbCallOperation(context);
        Result input = operation.createItem();
        input.set("x", "5");
        Vector results = new Vector();
        // The callback receives each item the handler pushes, so results holds got 5.
        operation.call("echo", input, (called, item) -> results.add(item.getValue("rss:title")));
        assertEquals("[got 5]", results.toString());
        Result other = operation.createItem();
        other.set("y", "6");
        input.set("x", "5");
        // Null entries are skipped and the values of each item are merged.
        Result merged = operation.combineItems(new Result[] {input, null, other});
        assertEquals("6", merged.getValue("y"));
        assertEquals("5", merged.getValue("x"));
    }

    @Test
    void checkedMistakes() {
        RsbCallOperation operation = new RsbCallOperation(new RequestContext(null, null));
        // A null name fails before any lookup is made.
        ConfigException e = assertThrows(ConfigException.class, () -> operation.call((String) null));
        assertEquals("rsb:call", e.getCode());
        assertEquals("The operation must be specified.", e.getMessage());
        assertEquals("rsb:callasync", assertThrows(ConfigException.class, () -> operation.callAsync(null)).getCode());
        e = assertThrows(ConfigException.class, () -> operation.push());
        assertEquals("rsb:push", e.getCode());
        assertEquals("Callback can't be null.", e.getMessage());
        // An unregistered name fails with a message that names it.
        e = assertThrows(ConfigException.class, () -> operation.call("missing"));
        assertTrue(e.getMessage().contains("missing"));
    }
}
