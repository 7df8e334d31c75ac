/*
 * Checks that a DispatchEvent posted to the system event queue is dispatched on the event thread,
 * using a pushed queue that records each event after dispatching it.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class DispatchEventTest
{
    @Test
    void isDispatchedOnTheEventThreadAndReturns() throws Exception
    {
        // Headless mode only takes effect if it is set before the toolkit loads.
        System.setProperty("java.awt.headless", "true");
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        List<AWTEvent> dispatched = new ArrayList<>();
        queue.push(new EventQueue()
        {
            @Override
            protected void dispatchEvent(AWTEvent event)
            {
                super.dispatchEvent(event);
                dispatched.add(event);
            }
        });
        DispatchEvent event = new DispatchEvent();
        queue.postEvent(event);
        // The empty runnable is queued behind the event, so by the time invokeAndWait returns, the
        // event has been dispatched and recorded.
        EventQueue.invokeAndWait(() -> { });
        assertTrue(dispatched.contains(event));
    }
}
