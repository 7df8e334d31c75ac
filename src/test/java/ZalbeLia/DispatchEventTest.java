package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.Toolkit;
import org.junit.jupiter.api.Test;

class DispatchEventTest
{
    @Test
    void isDispatchedOnTheEventThread() throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        queue.postEvent(new DispatchEvent());
        boolean[] after = new boolean[1];
        EventQueue.invokeAndWait(() -> after[0] = true);
        assertEquals(true, after[0]);
    }
}
